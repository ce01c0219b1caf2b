package com.welviro.launcher.go.download;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

/**
 * Row button handler. DOWNLOAD opens the market and APPLY broadcasts the apply request, then
 * closes the screen. USED, or any other status, does nothing.
 */
final class ThemeButtonListener
  implements View.OnClickListener
{
  final ThemeBrowseAdapter adapter;

  ThemeButtonListener(ThemeBrowseAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    Button button = (Button)view;
    ThemeInfo theme = (ThemeInfo)view.getTag();
    if (theme.status == ThemeStatus.DOWNLOAD)
    {
      ThemeDataSource.openMarket(this.adapter.context, theme);
    }
    else if (theme.status == ThemeStatus.APPLY)
    {
      // Disabled before the broadcast so repeated taps do not send it again.
      button.setEnabled(false);
      try
      {
        // The lookup checks that the package is still installed. A missing package throws
        // NameNotFoundException; the rows are then bound again to show the theme's current state.
        PackageInfo pkginfo = this.adapter.context.getPackageManager().getPackageInfo(theme.packageName, PackageManager.GET_ACTIVITIES);
        if (pkginfo != null)
        {
          ThemeUtils.broadcastApply(this.adapter.context, theme.packageName);
          ((Activity)this.adapter.context).finish();
        }
      }
      catch (PackageManager.NameNotFoundException e)
      {
        e.printStackTrace();
        this.adapter.notifyDataSetChanged();
      }
    }
  }
}
