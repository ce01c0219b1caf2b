/*
 * Receives the update broadcast and picks the target activity from the "type" extra: type 1 uses
 * the Launcher's static instance and type 2 the preferences activity's. Result 1 shows a dialog
 * naming the new version. Its buttons are MarketClickListener and DismissClickListener, which
 * share this receiver's activity, context and dialog fields. Results 0 and 3 show a toast only
 * when the target is the preferences activity, and result 2 is only logged.
 */
package com.welviro.launcher.go.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.welviro.launcher.go.Launcher;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.settings.LauncherPreferenceActivity;
import com.welviro.launcher.go.views.DialogBuilder;
import com.welviro.launcher.go.views.PopupDialog;

public class UpdateVersionReceiver extends BroadcastReceiver
{
  Activity activity;
  Context context;
  PopupDialog dialog;
  private String newVersionName;

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ("com.welviro.launcher.go.update".equals(intent.getAction()))
    {
      this.context = context;
      // A missing "type" counts as 1. A type other than 1 or 2 leaves activity as an earlier
      // broadcast to this instance set it.
      if (intent.getIntExtra("type", 1) == 1)
        this.activity = Launcher.instance;
      else if (intent.getIntExtra("type", 1) == 2)
        this.activity = LauncherPreferenceActivity.instance;
      // Nothing is shown if the chosen activity's static instance is null.
      if (this.activity != null)
      {
        // A missing "result" reads as 0.
        int result = intent.getIntExtra("result", 0);
        this.newVersionName = intent.getStringExtra("name");
        if (result == 1)
        {
          // The message is the update text followed directly by the server's version name.
          StringBuffer message = new StringBuffer().append(this.context.getString(R.string.update_version_content));
          message.append(this.newVersionName);

          // The click listeners null the dialog, so an unanswered dialog that still shows is shown
          // again rather than duplicated; one closed otherwise (Back) is built anew.
          if (this.dialog == null || !this.dialog.isShowing())
          {
            this.dialog = new DialogBuilder(this.activity).title(R.string.update_version_tip).message(message.toString()).positiveButton(R.string.update_version_update, new MarketClickListener(this)).negativeButton(R.string.update_version_not_update, new DismissClickListener(this)).build();
          }

          else
          {
            Log.i("UpdateVersionReceiver", "mDialog != null");
          }

          // Touches outside the dialog do not close it, so it closes through its buttons or Back.
          this.dialog.setCanceledOnTouchOutside(false);
          this.dialog.show();
        }
        else if (result == 2)
        {
          Log.i("UpdateVersionReceiver", "UpdateService.NEW_VERSION_SMALL");
        }
        else if (result == 0)
        {
          // Comparing against the static instance limits the toast to checks started from the
          // preferences screen.
          if (this.activity == LauncherPreferenceActivity.instance)

            Toast.makeText(this.activity, this.context.getString(R.string.update_version_latest_version), Toast.LENGTH_SHORT).show();

          Log.i("UpdateVersionReceiver", "UpdateService.NEW_VERSION_NO_EXIST");
        }
        else if (result == 3)
        {
          if (this.activity == LauncherPreferenceActivity.instance)
          {
            Toast.makeText(this.activity, this.context.getString(R.string.update_version_not_get_new_version), Toast.LENGTH_SHORT).show();
          }

          Log.i("UpdateVersionReceiver", "UpdateService.UNABLE_OBTAIN_NEW_VERSION");
        }
      }
    }
  }
}
