/*
 * Listens on the theme broadcast action and, for type "apply", restarts the launcher activity with
 * the chosen package passed in the "external_theme_name" extra. ThemeManager sends on the same
 * action with type "change", which this receiver ignores.
 */
package com.welviro.launcher.go.thememanager;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welviro.launcher.go.Launcher;

public class WelviroThemeReceiver extends BroadcastReceiver {
    private String appliedPackage;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.welviro.launcher.go.doremitheme".equals(action)) {
            Log.i("Launcher.WelviroThemeReceiver", "WelviroThemeReceiver receive");
            String type = intent.getStringExtra("type");
            if ("apply".equals(type)) {
                // Kept in a field, but only this call reads it.
                appliedPackage = intent.getStringExtra("pkgname");
                Intent launcherIntent = new Intent("android.intent.action.MAIN");
                launcherIntent.addCategory("android.intent.category.LAUNCHER");
                // NEW_TASK is needed to start an activity from a receiver's context, which is not
                // an activity.
                launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launcherIntent.setComponent(new ComponentName("com.welviro.launcher.go",
                                                              "com.welviro.launcher.go.Launcher"));
                Bundle bundle = new Bundle();
                bundle.putString("external_theme_name", appliedPackage);
                launcherIntent.putExtras(bundle);
                // Lets a running launcher get ready before the intent arrives; if none is running,
                // the activity simply starts.
                if (Launcher.instance != null) {
                    Launcher.instance.prepareForThemeChange();
                }
                context.startActivity(launcherIntent);
            }
        }
    }
}
