/*
 * Hides the wallpaper browser's network error view when run. The loader posts it so the view
 * changes on the UI thread rather than on the loader's thread.
 */
package com.welviro.launcher.go.download;

import android.view.View;

/**
 * Posted by WallpaperListLoader to hide the network error view once online loading can go ahead.
 */
final class HideNetworkErrorRunnable
  implements Runnable
{
  final WallpaperListLoader loader;

  HideNetworkErrorRunnable(WallpaperListLoader loader)
  {
    this.loader = loader;
  }

  @Override
  public final void run()
  {
    this.loader.browse.networkErrorView.setVisibility(View.GONE);
  }
}
