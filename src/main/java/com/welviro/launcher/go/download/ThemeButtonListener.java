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

  ThemeButtonListener(ThemeBrowseAdapter paramThemeBrowseAdapter)
  {
    this.adapter = paramThemeBrowseAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    Button localButton = (Button)paramView;
    ThemeInfo localThemeInfo = (ThemeInfo)paramView.getTag();
    if (localThemeInfo.status == ThemeStatus.DOWNLOAD)
    {
      ThemeDataSource.openMarket(this.adapter.context, localThemeInfo);
    }
    else if (localThemeInfo.status == ThemeStatus.APPLY)
    {
      // Disabled before the broadcast so repeated taps do not send it again.
      localButton.setEnabled(false);
      try
      {
        // The lookup checks that the package is still installed. A missing package throws
        // NameNotFoundException; the rows are then bound again to show the theme's current state.
        PackageInfo pkginfo = this.adapter.context.getPackageManager().getPackageInfo(localThemeInfo.packageName, PackageManager.GET_ACTIVITIES);
        if (pkginfo != null)
        {
          ThemeUtils.broadcastApply(this.adapter.context, localThemeInfo.packageName);
          ((Activity)this.adapter.context).finish();
        }
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
        localNameNotFoundException.printStackTrace();
        this.adapter.notifyDataSetChanged();
      }
    }
  }
}
