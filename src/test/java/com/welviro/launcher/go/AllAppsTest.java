/*
 * Drives the all-apps drawer of a Robolectric-started Launcher with synthetic touches and clicks,
 * then checks its pages, sort popup, new-app badges and drag targets against the package manager.
 * Each test opens the drawer with open, which taps the dock button and lets the main looper run.
 * It reads the drawer back through titles and cell, which walk appGrid page by page in display
 * order. Time moves only when a test idles the main looper, so every wait for an animation, a
 * reorder or a long press is an explicit idleFor call.
 */
package com.welviro.launcher.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welviro.launcher.go.allapp.AppListGridView;
import com.welviro.launcher.go.views.ShortCutView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AllAppsTest {

    @Test
    public void drawerOpensWithEveryAppInPagesWithDotsAndCloses() {
        // Ten extra packages are installed before start so the drawer needs more than one page.
        for (int i = 0; i < 10; i++) {
            TestLauncher.installApp("com.example.app" + i, "com.example.app" + i + ".Main", "App " + i);
        }
        Launcher l = open(TestLauncher.start());
        AllAppsIpcs d = l.drawer;
        assertTrue(d.isShown());
        assertEquals(View.INVISIBLE, l.workspace.getVisibility());
        List<String> titles = titles(d);
        // The drawer shows one cell per entry in l.apps, and every default test app is among them.
        assertEquals(l.apps.size(), titles.size());
        for (String[] app : TestLauncher.APPS) {
            assertTrue(titles.contains(app[2]));
        }
        // 15 apps at 12 a page (3 rows of 4 on a 470px screen): two pages, two dots.
        assertEquals(15, titles.size());
        // ceil(15 / 12) gives two pages: the first holds 12 cells and the second holds the
        // remaining 3.
        assertEquals(2, d.appGrid.getChildCount());
        assertEquals(12, ((ViewGroup) d.appGrid.getChildAt(0)).getChildCount());
        assertEquals(2, d.screenIndicator.getChildCount());
        assertNotNull(d.screenIndicator.getChildAt(0).getBackground());

        // A leftward swipe across the grid's vertical middle goes down at x 300, through 200 and
        // up at 20. This 280px drag must move the grid from screen 0 to screen 1.
        int y = center(d.appGrid)[1];
        TestLauncher.touch(l, MotionEvent.ACTION_DOWN, 300, y);
        TestLauncher.touch(l, MotionEvent.ACTION_MOVE, 200, y);
        TestLauncher.touch(l, MotionEvent.ACTION_UP, 20, y);
        assertEquals(1, d.appGrid.getCurrentScreen());

        // The home button closes the drawer, and settle lets the closing finish before the
        // visibility checks.
        d.findViewById(R.id.all_apps_2d_home).performClick();
        settle();
        assertEquals(View.GONE, d.getVisibility());
        assertEquals(View.VISIBLE, l.workspace.getVisibility());
    }

    @Test
    public void sortPopupSortsByInstallTimeAndByName() {
        TestLauncher.installApps();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // APPS[0..3] get these update times. The expected order below shows they are Browser,
        // Phone, Settings and Notes, so descending 4000, 3000, 2000, 1000 yields Settings,
        // Browser, Notes, Phone.
        long[] times = {3000, 1000, 4000, 2000};
        for (int i = 0; i < times.length; i++) {
            pm.getInternalMutablePackageInfo(TestLauncher.APPS[i][0]).lastUpdateTime = times[i];
        }
        Launcher l = open(TestLauncher.launch().get());
        AllAppsIpcs d = l.drawer;

        d.findViewById(R.id.all_apps_2d_option).performClick();
        assertTrue(d.sortPopup.isShowing());
        // The same content view is reused when the popup is shown again, so the second sort clicks
        // items and checks radio states in this view.
        View popup = d.sortPopup.getContentView();
        popup.findViewById(R.id.allapp_popup_item_sorttime).performClick();
        List<String> titles = titles(d);
        // The newest first; the launcher itself (time 0) last.
        assertEquals(Arrays.asList("Settings", "Browser", "Notes", "Phone"), titles.subList(0, 4));
        // Picking an item both sorts and dismisses the popup, and only the chosen radio is
        // selected.
        assertFalse(d.sortPopup.isShowing());
        assertTrue(popup.findViewById(R.id.allapp_popup_radio_sorttime).isSelected());
        assertFalse(popup.findViewById(R.id.allapp_popup_radio_sortbyname).isSelected());

        d.findViewById(R.id.all_apps_2d_option).performClick();
        popup.findViewById(R.id.allapp_popup_item_sortbyname).performClick();
        titles = titles(d);
        // Name order is compared case-insensitively, so upper and lower case titles interleave.
        List<String> sorted = new ArrayList<>(titles);
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, titles);
        assertTrue(popup.findViewById(R.id.allapp_popup_radio_sortbyname).isSelected());
        assertFalse(popup.findViewById(R.id.allapp_popup_radio_sorttime).isSelected());
    }

    @Test
    public void appInstalledLaterIsMarkedUntilATapLaunchesIt() {
        Launcher l = open(TestLauncher.start());
        TestLauncher.installApp("com.example.game", "com.example.game.Play", "Game");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        TestLauncher.idle();
        settle();
        // Only the app that arrived after start carries the badge; Notes, present from the start,
        // does not.
        assertTrue(badge(cell(l.drawer, "Game")).isShown());
        assertFalse(badge(cell(l.drawer, "Notes")).isShown());

        // Tapping launches the app's main activity and clears its badge. Re-sorting rebuilds the
        // cells, so the cleared state must outlive the views.
        tap(l, cell(l.drawer, "Game"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.game", "com.example.game.Play"), started.getComponent());
        assertFalse(badge(cell(l.drawer, "Game")).isShown());
        l.drawer.sortByName();
        settle();
        assertFalse(badge(cell(l.drawer, "Game")).isShown());
    }

    @Test
    public void appDraggedOverAnotherCellMovesAndOntoDeleteZoneIsUninstalled() {
        Launcher l = open(TestLauncher.start());
        AllAppsIpcs d = l.drawer;
        List<String> before = titles(d);
        int[] from = center(cell(d, "Notes"));
        int[] over = center(cell(d, before.get(0)));
        // Holding down without lifting starts a drag: the delete zone, desktop zone and top bar
        // appear, the footer hides, and a drag view is attached.
        longPress(l, from);
        assertTrue(d.deleteZone.isShown() && d.desktopZone.isShown() && d.topBar.isShown());
        assertFalse(d.footerBar.isShown());
        assertNotNull(d.dragView.getParent());

        TestLauncher.touch(l, MotionEvent.ACTION_MOVE, over[0], over[1]);
        // Hovering 400ms over the first cell lets the drawer reorder, so Notes takes index 0 and
        // the former first title moves to index 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Notes", titles(d).get(0));
        assertEquals(before.get(0), titles(d).get(1));

        int x = (int) d.deleteZoneRect.centerX();
        // The zone's top is clamped at 0 so the point lands in its visible part; a top of -20 and
        // a bottom of 60 give y 30 rather than 20.
        int y = (int) (Math.max(0, d.deleteZoneRect.top) + d.deleteZoneRect.bottom) / 2;
        TestLauncher.touch(l, MotionEvent.ACTION_MOVE, x, y);
        TestLauncher.touch(l, MotionEvent.ACTION_UP, x, y);
        // Dropping on the delete zone starts the uninstall activity for the app's package,
        // restores the footer and indicator, and clears dragView.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.notes", started.getDataString());
        assertFalse(d.deleteZone.isShown() || d.desktopZone.isShown());
        assertTrue(d.footerBar.isShown() && d.screenIndicator.isShown());
        assertNull(d.dragView);
    }

    @Test
    public void appDroppedOnDesktopZoneLandsOnTheWorkspace() {
        Launcher l = open(TestLauncher.start());
        AllAppsIpcs d = l.drawer;
        longPress(l, center(cell(d, "Notes")));
        // Dropping at the desktop zone's center closes the drawer, ends the drag and places a
        // Notes shortcut on the workspace's current screen.
        int x = (int) d.desktopZoneRect.centerX();
        int y = (int) d.desktopZoneRect.centerY();
        TestLauncher.touch(l, MotionEvent.ACTION_MOVE, x, y);
        TestLauncher.touch(l, MotionEvent.ACTION_UP, x, y);
        settle();
        assertFalse(d.isShown());
        assertFalse(l.dragController.dragging);
        ViewGroup screen = l.workspace.getCurrentLayout();
        View placed = null;
        // The screen is scanned for a TextView reading Notes; the last match wins.
        for (int i = 0; i < screen.getChildCount(); i++) {
            View v = screen.getChildAt(i);
            if (v instanceof TextView && "Notes".equals(((TextView) v).getText().toString())) {
                placed = v;
            }
        }
        assertNotNull(placed);
        assertTrue(((ShortcutInfo) placed.getTag()).id > 0);
    }

    /** Opens the drawer through the dock's all-apps button. */
    private static Launcher open(Launcher l) {
        tap(l, l.dockbar.allAppsButton);
        settle();
        return l;
    }

    private static void settle() {
        // Advances the paused main looper by 500ms, running every task and animation frame due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The titles of the drawer's cells, page by page. */
    private static List<String> titles(AllAppsIpcs d) {
        List<String> titles = new ArrayList<>();
        for (int p = 0; p < d.appGrid.getChildCount(); p++) {
            AppListGridView page = (AppListGridView) d.appGrid.getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                // Each cell's title comes from its shortcut_title child; a page child without one
                // would throw.
                titles.add(((TextView) page.getChildAt(i).findViewById(R.id.shortcut_title)).getText().toString());
            }
        }
        return titles;
    }

    /**
     * Returns the first cell in page order whose title matches, or null when none does.
     */
    private static ShortCutView cell(AllAppsIpcs d, String title) {
        for (int p = 0; p < d.appGrid.getChildCount(); p++) {
            ViewGroup page = (ViewGroup) d.appGrid.getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                View v = page.getChildAt(i);
                if (title.equals(((TextView) v.findViewById(R.id.shortcut_title)).getText().toString())) {
                    return (ShortCutView) v;
                }
            }
        }
        return null;
    }

    private static View badge(View cell) {
        return cell.findViewById(R.id.shortcut_badge);
    }

    private static int[] center(View v) {
        int[] loc = new int[2];
        // Gives the center in window coordinates; halves truncate, so a 101px-wide view at x 0
        // gives 50.
        v.getLocationInWindow(loc);
        return new int[] {loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2};
    }

    private static void tap(Launcher l, View v) {
        int[] at = center(v);
        // Down and up are sent back to back with no idle between them, so the press never becomes
        // a long press.
        TestLauncher.touch(l, MotionEvent.ACTION_DOWN, at[0], at[1]);
        TestLauncher.touch(l, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    private static void longPress(Launcher l, int[] at) {
        TestLauncher.touch(l, MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Only the down is sent, and idling 1000ms lets the long-press callback fire. The gesture
        // stays open for the caller's later moves and up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

}
