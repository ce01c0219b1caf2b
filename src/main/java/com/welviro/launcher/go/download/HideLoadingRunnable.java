package com.welviro.launcher.go.download;

import android.view.View;

/**
 * Posted by WallpaperListLoader to hide the network error view once online loading can go ahead.
 */
final class HideLoadingRunnable
  implements Runnable
{
  final WallpaperListLoader loader;

  HideLoadingRunnable(WallpaperListLoader loader)
  {
    this.loader = loader;
  }

  @Override
  public final void run()
  {
    this.loader.browse.networkErrorView.setVisibility(View.GONE);
  }
}
