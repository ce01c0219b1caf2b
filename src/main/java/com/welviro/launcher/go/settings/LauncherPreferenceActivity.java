/*
 * Handles the settings screen's three actions by preference key and hands any other key to
 * PreferenceActivity. An update check goes to the UpdateService the Launcher holds. The import
 * lists other home apps and asks the model to load the picked one's items. The reset, after a
 * confirm, restores and reloads the default workspace. Each action that changes the home screen
 * finishes this screen afterwards.
 */
package com.welviro.launcher.go.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.welviro.launcher.go.Launcher;
import com.welviro.launcher.go.LauncherApplication;
import com.welviro.launcher.go.LauncherModel;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.update.UpdateService;

import java.util.List;

/**
 * The settings screen, opened from the Launcher's menu: a check for updates by hand, an import of
 * another home app's home screen and a reset to the default home screen.
 */
public class LauncherPreferenceActivity extends PreferenceActivity {

    /**
     * Set while the screen lives; the results of a check by hand are shown on it.
     */
    public static LauncherPreferenceActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        addPreferencesFromResource(R.xml.launcher_preferences);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points here, so a newer screen created before this one is
        // destroyed keeps its instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        String key = preference.getKey();
        if ("check_update".equals(key)) {
            // The Launcher holds the bound update service. A check of type 2 reports back here.
            UpdateService service = Launcher.instance == null ? null : Launcher.instance.updateService;
            if (service != null) {
                service.checkUpdate(2);
            } else {
                Toast.makeText(this, R.string.update_version_not_get_new_version, Toast.LENGTH_SHORT).show();
            }
        } else if ("import".equals(key)) {
            pickHomeApp();
        } else if ("reset".equals(key)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.settings_reset)
                    .setMessage(R.string.settings_reset_confirm)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            LauncherModel model = LauncherApplication.instance.getModel();
                            // Resets first, then reloads, so the Launcher shows the workspace just
                            // written.
                            model.resetToDefaultWorkspace(LauncherPreferenceActivity.this);
                            model.reloadWorkspace(LauncherPreferenceActivity.this, false);
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            return super.onPreferenceTreeClick(screen, preference);
        }
        // Returning true marks the three keys as handled, so PreferenceActivity takes no further
        // action on them.
        return true;
    }

    // Lists the other home apps whose home screen can be read; the one picked is loaded in place of this one's.
    private void pickHomeApp() {
        // Final so the item listener can read it. The labels follow its order, so the picked index
        // selects the matching ResolveInfo.
        final List homeApps = LauncherModel.queryHomeApps(this);
        // Null and empty both mean there is no other home app to import from, which is shown as a
        // toast.
        if (homeApps == null || homeApps.isEmpty()) {
            Toast.makeText(this, R.string.settings_import_none, Toast.LENGTH_SHORT).show();
            return;
        }
        CharSequence[] labels = new CharSequence[homeApps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((ResolveInfo) homeApps.get(i)).loadLabel(getPackageManager());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_import)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LauncherApplication.instance.getModel()
                                .loadPackageItems(LauncherPreferenceActivity.this, (ResolveInfo) homeApps.get(which));
                        finish();
                    }
                })
                .show();
    }
}
