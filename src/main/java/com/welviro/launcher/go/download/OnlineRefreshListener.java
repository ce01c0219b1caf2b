/*
 * Starts a WallpaperListLoader in online mode 2 for the browse screen each time the refresh
 * callback fires.
 */
package com.welviro.launcher.go.download;

final class OnlineRefreshListener
  implements RefreshCallback
{
  final WallpaperBrowse browse;

  OnlineRefreshListener(WallpaperBrowse browse)
  {
    this.browse = browse;
  }

  @Override
  public final void onRefresh()
  {
    new WallpaperListLoader(this.browse, 2).execute(new Void[0]);
  }
}
