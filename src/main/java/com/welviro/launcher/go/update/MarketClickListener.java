package com.welviro.launcher.go.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.welviro.launcher.go.R;

final class MarketClickListener
  implements DialogInterface.OnClickListener
{
  final UpdateVersionReceiver receiver;

  MarketClickListener(UpdateVersionReceiver receiver)
  {
    this.receiver = receiver;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    Resources resources = this.receiver.context.getResources();
    // Looks up the array by name at run time in this app's own package, instead of through a
    // compiled R constant.
    int marketsId = resources.getIdentifier("favorite_market", "array", this.receiver.context.getPackageName());
    String[] markets = resources.getStringArray(marketsId);
    boolean marketInstalled = false;
    if (markets != null)
    {
      // Each entry is "package/activity"; an activity starting with '.' is relative to the package
      for (int index = 0; index < markets.length; index++)
      {
        String market = markets[index];
        int slash = market.indexOf('/');
        // Entries with no slash, or with nothing after the slash, are skipped.
        if ((slash >= 0) && (slash + 1 < market.length()))
        {
          String packageName = market.substring(0, slash);
          String className = market.substring(slash + 1);
          if ((className.length() > 0) && (className.charAt(0) == '.'))
          {
            // For example, "com.example.store/.Main" gives the class "com.example.store.Main".
            className = packageName + className;
          }

          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setClassName(packageName, className);

          // The intent names an explicit component, so the list is non-empty only when that
          // activity is installed.
          int matches = this.receiver.context.getPackageManager().queryIntentActivities(intent, 0).size();

          if (matches > 0)
            marketInstalled = true;
        }
      }
    }
    if (marketInstalled)
    {
      Uri uri = Uri.parse("market://details?id=" + this.receiver.context.getPackageName());
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      // The activity is taken from the receiver's Launcher or preferences activity, not from the
      // broadcast context.
      this.receiver.activity.startActivity(intent);
    }
    else
    {
      Toast.makeText(this.receiver.activity, this.receiver.context.getString(R.string.update_version_not_googleplay), Toast.LENGTH_SHORT).show();
    }

    // Clearing the field makes the receiver build a fresh dialog on the next "update available"
    // result.
    this.receiver.dialog = null;
  }
}
