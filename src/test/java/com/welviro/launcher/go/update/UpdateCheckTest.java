/*
 * Tests the update check against the HTTP server at UpdateService.versionUrl, which takes a PUT of
 * a release and serves it back. publish writes a version code and name. The check runs by hand
 * from the settings screen or from the Launcher's timer task, and the tests read the dialog, toast
 * or activity that results. versionUrl is static and a published release outlives its test, so
 * restore resets both after every test. The last tests cover the home-screen reset and the
 * comparison of version names.
 */
package com.welviro.launcher.go.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welviro.launcher.go.Launcher;
import com.welviro.launcher.go.LauncherSettings;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.TestLauncher;
import com.welviro.launcher.go.settings.LauncherPreferenceActivity;
import com.welviro.launcher.go.views.PopupDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check (job 18), timed from the Launcher and by hand from the settings screen (job 19),
 * and the settings screen's way into the reset of the home screen (job 10).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Captured when the class loads, before any test replaces the static field, so it keeps the
     * server's address.
     */
    private static final String VERSION_URL = UpdateService.versionUrl;

    @After
    public void restore() throws Exception {
        UpdateService.versionUrl = VERSION_URL;
        publish(1, "1.0.0.0");
    }

    /** Publishes a release on the update stand-in. */
    private static void publish(int code, String name) throws Exception {
        // Always publishes to the saved address, even while a test points the service at a closed
        // port.
        HttpURLConnection c = (HttpURLConnection) new URL(VERSION_URL).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"version_code\": " + code + ", \"version_name\": \"" + name + "\"}").getBytes());
        }
        // The server answers 204 for a stored release, and any other code fails the test at once.
        assertEquals(204, c.getResponseCode());
    }

    /** Opens the settings screen from the Launcher's menu and taps the entry of the key. */
    private static LauncherPreferenceActivity openSettingsAndTap(Launcher launcher, String key) {
        // Menu item 5 must open the settings screen. Its activity is built from that intent, and
        // one preference click is simulated by key.
        shadowOf(launcher).clickMenuItem(5);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        LauncherPreferenceActivity settings = Robolectric.buildActivity(LauncherPreferenceActivity.class, intent).setup().get();
        // onPreferenceTreeClick is called directly, and idling lets the check's answer reach the
        // screen.
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(key));
        TestLauncher.idle();
        return settings;
    }

    private static LauncherPreferenceActivity checkByHand() {
        return openSettingsAndTap(TestLauncher.start(), "check_update");
    }

    private static PopupDialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is a showing PopupDialog.
        assertTrue(dialog instanceof PopupDialog && dialog.isShowing());
        return (PopupDialog) dialog;
    }

    @Test
    public void newerVersionByHandShowsDialogWhoseUpdateButtonOpensTheStore() throws Exception {
        // Code 2 against release 1 makes the server's version the newer one.
        publish(2, "1.0.0.2");
        // A store app whose activity (listed in favorite_market) opens market:// links.
        TestLauncher.installApp("com.android.vending", "com.android.vending.AssetBrowserActivity", "Store");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"),
                new IntentFilter(Intent.ACTION_VIEW));
        LauncherPreferenceActivity settings = checkByHand();
        PopupDialog dialog = updateDialog();
        TextView message = dialog.findViewById(R.id.popup_message);
        assertTrue(message.getText().toString().endsWith("1.0.0.2"));

        dialog.findViewById(R.id.popup_positive).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(settings).getNextStartedActivity();
        // The store opens on the details page of the Launcher's own package.
        assertEquals("market://details?id=com.welviro.launcher.go", store.getDataString());
    }

    @Test
    public void dialogClosedWithBackGivesWayToTheNewerVersionOnTheCurrentScreen() throws Exception {
        Launcher launcher = TestLauncher.start();
        publish(3, "1.0.2.7");
        openSettingsAndTap(launcher, "check_update");
        PopupDialog first = updateDialog();
        // Back dismisses the first dialog without either button, yet the next check must still
        // show a dialog.
        first.onBackPressed();
        assertFalse(first.isShowing());

        publish(4, "1.0.2.8");
        LauncherPreferenceActivity settings = openSettingsAndTap(launcher, "check_update");
        PopupDialog second = updateDialog();
        assertNotSame(first, second);
        // The new dialog sits on the settings screen just opened, not on the first one.
        assertSame(settings, ((ContextWrapper) second.getContext()).getBaseContext());
        assertEquals("A new version is available: 1.0.2.8",
                ((TextView) second.findViewById(R.id.popup_message)).getText().toString());
    }

    @Test
    public void sameVersionByHandShowsLatestVersionToast() throws Exception {
        publish(1, "1.0.0.0");
        LauncherPreferenceActivity settings = checkByHand();
        assertEquals(settings.getString(R.string.update_version_latest_version), ShadowToast.getTextOfLatestToast());
        // Same code as the server, so there is a toast and no update dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PopupDialog);
    }

    @Test
    public void unreachableServerByHandShowsCouldNotCheckToast() throws Exception {
        int closedPort;
        // Binds a free port and closes it at once, so nothing listens there when the check
        // connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        UpdateService.versionUrl = "http://localhost:" + closedPort + "/data/new_version.json";
        LauncherPreferenceActivity settings = checkByHand();
        assertEquals(settings.getString(R.string.update_version_not_get_new_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchersBoundServiceRunsTimedCheckThatShowsDialogOnLauncher() throws Exception {
        publish(2, "1.0.0.2");
        Launcher launcher = TestLauncher.start();
        UpdateService service = launcher.updateService;
        // Reflection reaches the private updateTimer to show that the Launcher's bound service
        // scheduled its timer.
        Field timer = UpdateService.class.getDeclaredField("updateTimer");
        timer.setAccessible(true);
        assertNotNull(timer.get(service));

        // The timer's task checks only between 6:00 and 12:00: move the clock to 8:00.
        Time now = new Time();
        now.setToNow();
        // Adds (32 − hour) mod 24 hours. From 14:00 that is 18 hours, landing at 8:00; from 8:00
        // it is 0. Minutes stay as they were, inside the 6:00 to 12:00 window.
        SystemClock.setCurrentTimeMillis(now.toMillis(false) + (32 - now.hour) % 24 * 3600000L);
        // Runs the timer's task once on its own thread and joins it, then idling lets the dialog
        // appear on the Launcher.
        Thread timerThread = new Thread(new ScheduledUpdateTask(service, service));
        timerThread.start();
        timerThread.join();
        TestLauncher.idle();

        PopupDialog dialog = updateDialog();
        // The negative button closes the dialog without opening the store.
        dialog.findViewById(R.id.popup_negative).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resetFromSettingsRestoresAndShowsTheDefaultHomeScreen() {
        Launcher launcher = TestLauncher.start();
        ContentResolver cr = launcher.getContentResolver();
        String[] desktop = {"-100"};
        // Counts the desktop rows, container -100, of the default layout before deleting them all.
        int defaults = cr.query(LauncherSettings.CONTENT_URI, null, "container=?", desktop, null).getCount();
        cr.delete(LauncherSettings.CONTENT_URI, "container=?", desktop);
        TestLauncher.idle();
        // Whatever Browser view shows after the deletion. The reset must show a different one.
        View before = find(launcher.getWindow().getDecorView(), "Browser");

        LauncherPreferenceActivity settings = openSettingsAndTap(launcher, "reset");
        // Reset asks first in an AlertDialog, and its positive button restores the default rows
        // and finishes the settings screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestLauncher.idle();
        assertTrue(settings.isFinishing());
        assertEquals(defaults, cr.query(LauncherSettings.CONTENT_URI, null, "container=?", desktop, null).getCount());
        View shown = find(launcher.getWindow().getDecorView(), "Browser");
        // A new Browser view proves that the Launcher reloaded its desktop, not only the database.
        assertTrue(shown != null && shown != before);
    }

    /**
     * Depth-first search for a TextView whose text is exactly text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void serverVersionNameIsNewerOnlyWhenFirstDifferingPartIsHigher() {
        assertTrue(UpdateService.isNewerVersion("1.0.0.0", "1.1.0.0"));
        assertTrue(UpdateService.isNewerVersion("1.9.0.9", "2.0.0.0"));
        assertTrue(UpdateService.isNewerVersion("1.1.0.1", "1.1.0.2"));
        assertFalse(UpdateService.isNewerVersion("2.0.0.0", "1.1.0.0"));
        assertFalse(UpdateService.isNewerVersion("1.2.0.0", "1.1.0.5"));
        assertFalse(UpdateService.isNewerVersion("1.1.0.1", "1.1.0.1"));
    }
}
