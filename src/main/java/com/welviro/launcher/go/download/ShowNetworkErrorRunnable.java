/*
 * Makes the wallpaper browser's network error view visible when run. The loader posts it so the
 * change happens on the UI thread; it is the counterpart of HideNetworkErrorRunnable.
 */
package com.welviro.launcher.go.download;

import android.view.View;

/**
 * Posted by WallpaperListLoader to show the network error view when no network is available.
 */
final class ShowNetworkErrorRunnable
  implements Runnable
{
  final WallpaperListLoader loader;

  ShowNetworkErrorRunnable(WallpaperListLoader loader)
  {
    this.loader = loader;
  }

  @Override
  public final void run()
  {
    this.loader.browse.networkErrorView.setVisibility(View.VISIBLE);
  }
}
