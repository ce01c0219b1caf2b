/*
 * Drives the Launcher's left bar with real touch events, dispatched to the window's decor view,
 * and moves the paused main looper on by fixed amounts of virtual time between steps. open swipes
 * right near the left edge to show the bar, then picks a tab. tap and hold press a view's centre
 * and let go over a target. The tests cover the tabs, quick settings against the device's settings
 * and broadcasts, the app tab as stored in launcher.db, the theme tab, and the feedback form.
 */
package com.welviro.launcher.go.leftbar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.welviro.launcher.go.Launcher;
import com.welviro.launcher.go.LauncherApplication;
import com.welviro.launcher.go.LauncherSettings;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.ShortcutInfo;
import com.welviro.launcher.go.TestLauncher;
import com.welviro.launcher.go.download.ThemeBrowse;
import com.welviro.launcher.go.download.WallpaperBrowse;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 and 13: the left bar, its tabs, and the feedback form it opens. */
@RunWith(RobolectricTestRunner.class)
public class LeftbarTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, so animations and
     * delayed callbacks finish. settle(0) runs only what is already due.
     */
    static void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A quick swipe through the Launcher's window from (x0, y) to (x1, y). */
    static void swipe(Launcher launcher, float x0, float x1, float y) {
        View root = launcher.getWindow().getDecorView();
        // The whole gesture spans 20 ms of event time, with one move at the midpoint, and
        // settle(500) then lets the panel's slide end.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y, 0));
        settle(500);
    }

    static void tap(Launcher launcher, View v) {
        // A 50 ms press, released on the same view.
        hold(launcher, v, v, 50);
    }

    /** Presses v for ms and lets go over target. */
    static void hold(Launcher launcher, View v, View target, long ms) {
        // Both views' window coordinates are taken, so the events land on their centres through
        // the decor view, as a finger's would.
        int[] at = new int[2];
        int[] to = new int[2];
        v.getLocationInWindow(at);
        target.getLocationInWindow(to);
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        // The hold passes in virtual time, so a long ms lets long-press callbacks fire before the
        // finger lifts.
        settle(ms);
        // The clock is read again because settle moved it, so the up event's time follows the
        // hold.
        t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                to[0] + target.getWidth() / 2f, to[1] + target.getHeight() / 2f, 0));
        settle(500);
    }

    /** Opens the left bar with a swipe to the right on the first screen, and shows a tab. */
    static Leftbar open(Launcher launcher, int tab) {
        // From x 20 to 300 at y 200, starting near the left edge and moving right.
        swipe(launcher, 20, 300, 200);
        Leftbar leftbar = (Leftbar) launcher.findViewById(R.id.leftbar);
        // The tab is looked up in the Launcher and clicked directly once the bar is out.
        launcher.findViewById(tab).performClick();
        settle(100);
        return leftbar;
    }

    /**
     * Returns the resource id that the shortcut icon's drawable was created from, so tests can
     * compare icons by R.drawable id.
     */
    static int icon(View item) {
        return shadowOf(((ImageView) item.findViewById(R.id.shortcut_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void slidesInAndOutAndShowsEachTab() {
        Launcher launcher = TestLauncher.start();
        Leftbar leftbar = open(launcher, R.id.tab0);
        assertTrue(leftbar.isPanelVisible());
        assertTrue(((HandleLayout) leftbar.handle).expanded);
        int[] tabs = {R.id.tab0, R.id.tab1, R.id.tab2};
        // Expected rows per tab: 3, 7, and none for tab2, since this test adds nothing to the app
        // tab.
        int[] items = {3, 7, 0};
        for (int i = 0; i < tabs.length; i++) {
            launcher.findViewById(tabs[i]).performClick();
            // Only the clicked tab's page is VISIBLE, and every other page is GONE.
            for (int j = 0; j < tabs.length; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, leftbar.contents[j].getVisibility());
            }
            assertEquals(items[i], leftbar.contents[i].getChildCount());
        }
        settle(100);
        // A fling to the left over the panel slides it out.
        swipe(launcher, 200, 20, 100);
        assertFalse(leftbar.isPanelVisible());
        assertFalse(((HandleLayout) leftbar.handle).expanded);
    }

    @Test
    public void quickSettingsToggleTheDeviceAndFollowIt() {
        Launcher launcher = TestLauncher.start();
        ContentLayout page = open(launcher, R.id.tab1).contents[1];
        WifiManager wifi = (WifiManager) app.getSystemService(WifiManager.class);
        // Child 0 is wifi and child 4 is airplane mode, as the taps below show. Wifi starts on and
        // airplane mode off.
        assertEquals(R.drawable.qs_on, icon(page.getChildAt(0)));
        assertEquals(R.drawable.qs_off, icon(page.getChildAt(4)));

        tap(launcher, page.getChildAt(4));
        // The page writes airplane mode into Settings.System, where it is read back here.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "airplane_mode_on", 0));
        assertEquals(R.drawable.qs_on, icon(page.getChildAt(4)));
        tap(launcher, page.getChildAt(0));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.qs_off, icon(page.getChildAt(0)));

        // A change made elsewhere reaches the page through the system's broadcast.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
        settle(0);
        // WIFI_STATE_ENABLING shows a waiting icon, distinct from both on and off.
        assertEquals(R.drawable.qs_wait, icon(page.getChildAt(0)));

        // Brightness goes round its levels: from the brightest to the automatic mode, then the lowest.
        assertEquals(R.drawable.qs_bright_high, icon(page.getChildAt(1)));
        tap(launcher, page.getChildAt(1));
        // The first tap from the brightest level turns on automatic mode in
        // screen_brightness_mode.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", 0));
        assertEquals(R.drawable.qs_bright_auto, icon(page.getChildAt(1)));
        tap(launcher, page.getChildAt(1));
        // The default of 1 here, unlike 0 above, makes a missing value fail the check. The second
        // tap leaves automatic mode and sets brightness 40.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", 1));
        assertEquals(40, Settings.System.getInt(app.getContentResolver(), "screen_brightness", 0));
        assertEquals(R.drawable.qs_bright_low, icon(page.getChildAt(1)));
        // A brightness of 130 written outside the page moves its icon to the middle level once the
        // main looper runs.
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 130);
        settle(0);
        assertEquals(R.drawable.qs_bright_mid, icon(page.getChildAt(1)));
    }

    /**
     * Inserts an app-tab row: container -300, itemType 0, and a URI intent that starts the app's
     * launcher activity in a new task. app[0] is the package, app[1] the activity and app[2] the
     * title. The parameter hides the field, hence this.app for the resolver.
     */
    void addToAppTab(String[] app, int cellX) {
        ContentValues values = new ContentValues();
        values.put("title", app[2]);
        values.put("intent", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app[0], app[1])).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).toUri(0));
        values.put("container", -300);
        values.put("itemType", 0);
        values.put("cellX", cellX);
        this.app.getContentResolver().insert(LauncherSettings.CONTENT_URI, values);
    }

    /** The titles of the app tab's rows in launcher.db, by cellX. */
    String storedAppTab() {
        // Rows come back ordered by cellX, so the string shows the tab's order. trim drops the
        // trailing space, and an empty tab gives "".
        StringBuilder titles = new StringBuilder();
        try (Cursor c = app.getContentResolver().query(LauncherSettings.CONTENT_URI, new String[] {"title"},
                "container=-300", null, "cellX")) {
            while (c.moveToNext()) {
                titles.append(c.getString(0)).append(' ');
            }
        }
        return titles.toString().trim();
    }

    @Test
    public void appTabLaunchesAndLosesRemovedApps() {
        // Notes at cellX 0 and Browser at 1, inserted before the Launcher starts so that its first
        // load picks them up.
        addToAppTab(TestLauncher.APPS[3], 0);
        addToAppTab(TestLauncher.APPS[0], 1);
        Launcher launcher = TestLauncher.start();
        ContentLayout page = open(launcher, R.id.tab2).contents[2];
        assertEquals(2, page.getChildCount());

        // The package manager forgets Notes, and the removal broadcast makes the Launcher drop its
        // row from both the page and launcher.db.
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        TestLauncher.idle();
        assertEquals(1, page.getChildCount());
        assertEquals("Browser", ((ShortcutInfo) page.getChildAt(0).getTag()).title.toString());
        assertEquals("Browser", storedAppTab());

        // A tap starts Browser through the stored intent.
        tap(launcher, page.getChildAt(0));
        assertEquals("com.android.browser",
                shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // Removed while no broadcast reached the Launcher, the app's row stays: a tap says it is gone.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removePackage("com.android.browser");
        tap(launcher, page.getChildAt(0));
        assertEquals(app.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appTabShortcutIsDraggedToANewPlace() {
        addToAppTab(TestLauncher.APPS[3], 0);
        addToAppTab(TestLauncher.APPS[0], 1);
        addToAppTab(TestLauncher.APPS[1], 2);
        Launcher launcher = TestLauncher.start();
        ContentLayout page = open(launcher, R.id.tab2).contents[2];
        // After cellX ordering the tab holds Notes, Browser and Phone. Holding Phone for 1000 ms
        // drags it onto Notes, so Phone comes first, the others shift right, and the new order is
        // stored.
        hold(launcher, page.getChildAt(2), page.getChildAt(0), 1000);
        TestLauncher.idle();
        assertEquals("Phone Notes Browser", storedAppTab());
        assertEquals("Phone", ((ShortcutInfo) page.getChildAt(0).getTag()).title.toString());
    }

    @Test
    public void themeTapAppliesTheTheme() {
        String blue = "com.welviro.launcher.go.theme.blue";
        // launch keeps the controller, so a new intent can later reach this same Launcher.
        ActivityController<Launcher> controller = TestLauncher.launch();
        PackageInfo info = new PackageInfo();
        info.packageName = blue;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = blue;
        // The package's source file is blue.apk, from which the theme is read.
        info.applicationInfo.publicSourceDir = new File("stubs/data/themes/files/blue.apk").getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // Idling the added-package broadcast lets the theme tab list the new theme, four items in
        // all.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + blue)));
        TestLauncher.idle();

        Launcher launcher = controller.get();
        ContentLayout page = open(launcher, R.id.tab0).contents[0];
        assertEquals(4, page.getChildCount());
        // Items 2 and 3 open ThemeBrowse and WallpaperBrowse, and item 1 is the installed theme.
        tap(launcher, page.getChildAt(2));
        assertEquals(ThemeBrowse.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(launcher, page.getChildAt(3));
        assertEquals(WallpaperBrowse.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tap(launcher, page.getChildAt(1));
        // Applying restarts the Launcher with the theme package in external_theme_name. newIntent
        // hands that intent to the running activity.
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(blue, relaunch.getStringExtra("external_theme_name"));
        controller.newIntent(relaunch);
        TestLauncher.idle();
        assertEquals(blue, ((LauncherApplication) app).getThemeManager().getCurrentTheme().getThemePackage());
    }

    /**
     * Fills the form and taps OK, then waits up to 250 × 20 ms of real time for the toast with the
     * server's answer, idling the main looper each pass. reset clears an earlier toast so the wait
     * cannot end on it.
     */
    static void send(FeedbackActivity form, String content) throws InterruptedException {
        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.feedback_content)).setText(content);
        ((EditText) form.findViewById(R.id.feedback_contact)).setText("ann@example.com");
        form.findViewById(R.id.feedback_ok).performClick();
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            settle(0);
        }
    }

    @Test
    public void feedbackFormReachesTheServer() throws Exception {
        Launcher launcher = TestLauncher.start();
        // Child 6 of the quick settings tab opens the feedback form.
        tap(launcher, open(launcher, R.id.tab1).contents[1].getChildAt(6));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        // The server refuses an empty form: the form stays to be sent again.
        send(form, "");
        assertEquals(app.getString(R.string.feedback_send_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // Non-empty text is accepted, and the form finishes itself.
        send(form, "The left bar is handy");
        assertEquals(app.getString(R.string.feedback_send_success), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }
}
