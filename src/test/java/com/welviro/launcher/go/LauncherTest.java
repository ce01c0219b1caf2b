/*
 * Drives a real Launcher activity under Robolectric through the helpers in TestLauncher, checking
 * the default home screen, taps and long presses, dragging, moving screens and applying a theme.
 * Each test starts a fresh Launcher. It finds views by walking the children of one workspace
 * screen: item finds icons by title and widget finds custom widgets by class. Touches go to view
 * centres taken in window coordinates, so positions depend on the layout pass that launch
 * performs. Persistence is checked in two ways: by querying the favorites provider through row,
 * and by destroying the controller and launching again so the stored layout is read back.
 */
package com.welviro.launcher.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welviro.launcher.go.appwidget.BatterySaveWidget;
import com.welviro.launcher.go.appwidget.NavigationWidget;
import com.welviro.launcher.go.views.PopupDialog;
import com.welviro.launcher.go.weatherclock.WeatherClockWidget;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void defaultWorkspaceShowsOnHomeScreenWithDockIconsAndWidgets() {
        Launcher l = TestLauncher.start();
        assertEquals(l.workspace.getHomeScreen(), l.workspace.getCurrentScreen());
        View browser = item(l, 0, "Browser");
        // Index 1 of getCompoundDrawables is the top drawable, so the icon must be drawn above the
        // label.
        assertNotNull(((TextView) browser).getCompoundDrawables()[1]);
        // A positive width together with isShown proves the view went through layout and is
        // visible, not only that it was added to the tree.
        assertTrue(browser.getWidth() > 0 && browser.isShown());
        assertNotNull(item(l, 0, "Phone"));
        assertNotNull(item(l, 0, "Settings"));
        assertNotNull(widget(l, 0, WeatherClockWidget.class));
        assertNotNull(widget(l, 0, BatterySaveWidget.class));
        // The navigation widget is on the second screen, index 1, unlike the other two widgets.
        assertNotNull(widget(l, 1, NavigationWidget.class));
        assertTrue(l.dockbar.isShown() && l.dockbar.getHeight() > 0 && l.dockbar.allAppsButton.isShown());
    }

    @Test
    public void tapOnIconOrInOpenFolderStartsItsApp() {
        Launcher l = TestLauncher.start();
        tap(l, item(l, 0, "Browser"));
        // tap sends DOWN and UP and idles the main looper, so the click has already started the
        // activity; component(0) is the first APPS entry.
        assertEquals(component(0), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

        // dragInfo is set before createFolder, which takes no position of its own; the folder is
        // then looked up on screen 0 by its title.
        l.dragInfo = new DragInfo(false, 0, 3, 4);
        // Collects only the AppInfo whose component is APPS[1], so the folder holds exactly one
        // app, as the item count check below expects.
        ArrayList picked = new ArrayList();
        for (Object app : l.apps) {
            if (((AppInfo) app).componentName.equals(component(1))) {
                picked.add(app);
            }
        }
        Launcher.createFolder(l, "Tools", picked);
        tap(l, item(l, 0, "Tools"));
        Folder folder = l.workspace.getOpenFolder();
        assertEquals(1, folder.getItemCount());
        // Child 1 of the open folder is taken as the group holding its icons, and that group's
        // first child as the one app; tapping it must start component(1).
        tap(l, ((ViewGroup) folder.getChildAt(1)).getChildAt(0));
        assertEquals(component(1), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void tapOnIconIsNoLongPressButAHeldPressIs() {
        Launcher l = TestLauncher.start();
        BubbleTextView browser = (BubbleTextView) item(l, 0, "Browser");
        tap(l, browser);
        // Runs what is due on the main looper without advancing the clock; after a quick DOWN and
        // UP the long press must not have been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(browser.longPressed);

        int[] at = center(browser);
        TestLauncher.touch(l, MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Advancing the clock 100 ms past the system long-press timeout lets the delayed
        // long-press callback run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(browser.longPressed);
        TestLauncher.touch(l, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    @Test
    public void iconDeclaredWithoutBackgroundAttachesAndDetaches() {
        Launcher l = TestLauncher.start();
        // The attribute set holds only android:text, so the view is built with no background
        // attribute, which is the case the test name covers.
        BubbleTextView icon = new BubbleTextView(l, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Notes").build());
        ViewGroup root = (ViewGroup) l.getWindow().getDecorView();
        root.addView(icon);
        // Adding and removing the view runs its window attach and detach callbacks; the test
        // passes only if neither throws and the attached state follows the parent.
        assertTrue(icon.isAttachedToWindow());
        root.removeView(icon);
        assertFalse(icon.isAttachedToWindow());
    }

    @Test
    public void draggedIconLandsInNewCellAndIsSaved() {
        // Uses this file's start, which returns the controller so the activity can be destroyed
        // and relaunched later.
        ActivityController<Launcher> controller = start();
        Launcher l = controller.get();
        View browser = item(l, 0, "Browser");
        ShortcutInfo info = (ShortcutInfo) browser.getTag();
        CellLayout screen = (CellLayout) l.workspace.getChildAt(0);
        // Entry 4 * 4 + 3 = 19 is the one this test pairs with cell (3, 4), the drop target
        // computed below; it must be free before the drag.
        assertTrue(!screen.getOccupiedCells()[4 * 4 + 3]);
        int[] from = center(browser);
        int[] loc = new int[2];
        screen.getLocationInWindow(loc);
        // Centre of column 3: the screen's window x plus three cell widths plus half a cell; for
        // example, with 100-pixel cells and the screen at x 0 this gives 350.
        int toX = loc[0] + screen.cellWidth() * 3 + screen.cellWidth() / 2;
        int toY = loc[1] + screen.cellHeight() * 4 + screen.cellHeight() / 2;
        // The press starts on the icon's centre, and holding it past the long-press timeout makes
        // the drag controller begin a drag.
        TestLauncher.touch(l, MotionEvent.ACTION_DOWN, from[0], from[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(l.dragController.dragging);
        // One MOVE and then UP at the target drops the icon there; idle then lets the provider
        // write and any loader work finish.
        TestLauncher.touch(l, MotionEvent.ACTION_MOVE, toX, toY);
        TestLauncher.touch(l, MotionEvent.ACTION_UP, toX, toY);
        TestLauncher.idle();
        assertTrue(screen.getOccupiedCells()[4 * 4 + 3]);
        assertEquals(screen, browser.getParent());
        // The stored row must match the drop, which proves the move reached the favorites provider
        // and not only the views.
        int[] row = row(info.id);
        assertEquals(-100, row[0]);
        assertEquals(0, row[1]);
        assertEquals(3, row[2]);
        assertEquals(4, row[3]);

        // Tearing the activity down and launching again makes the new Launcher load from the
        // provider, so the cell it shows comes from storage.
        controller.pause().stop().destroy();
        Launcher again = TestLauncher.launch().get();
        ItemInfo moved = (ItemInfo) item(again, 0, "Browser").getTag();
        assertEquals(3, moved.cellX);
        assertEquals(4, moved.cellY);
    }

    @Test
    public void longPressOnEmptyCellOffersToAddThere() {
        Launcher l = TestLauncher.start();
        CellLayout screen = (CellLayout) l.workspace.getChildAt(0);
        int[] loc = new int[2];
        screen.getLocationInWindow(loc);
        // The point is 5 pixels into cell (3, 4) rather than its centre; any point inside the cell
        // must still select that cell.
        int x = loc[0] + screen.cellWidth() * 3 + 5;
        int y = loc[1] + screen.cellHeight() * 4 + 5;
        TestLauncher.touch(l, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        TestLauncher.touch(l, MotionEvent.ACTION_UP, x, y);
        assertEquals(3, l.dragInfo.cellX);
        assertEquals(4, l.dragInfo.cellY);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser lists three choices; clicking index 1 must open the launcher's PopupDialog
        // and set dialogShowing.
        assertEquals(3, chooser.getListView().getCount());
        shadowOf(chooser).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupDialog);
        assertTrue(l.dialogShowing);
    }

    @Test
    public void movedScreenKeepsItsItemsAndHomeAfterRestart() {
        ActivityController<Launcher> controller = start();
        Launcher l = controller.get();
        // The widget's parent is the item view whose tag is the ItemInfo, so this id addresses the
        // widget's favorites row.
        long navigationId = ((ItemInfo) ((View) widget(l, 1, NavigationWidget.class).getParent()).getTag()).id;
        // Moving screen 1 to position 0 reorders the screens as 1, 0, 2: the old home screen 0
        // becomes 1, and the navigation widget's row must now store screen 0.
        l.workspace.moveScreen(1, 0);
        assertEquals(1, l.workspace.getHomeScreen());
        TestLauncher.idle();
        assertEquals(0, row(navigationId)[1]);

        controller.pause().stop().destroy();
        Launcher again = TestLauncher.launch().get();
        // After the restart there are still three screens, and the launcher opens on the stored
        // home screen 1, which holds what screen 0 held before.
        assertEquals(3, again.workspace.getChildCount());
        assertEquals(1, again.workspace.getHomeScreen());
        assertEquals(1, again.workspace.getCurrentScreen());
        assertNotNull(widget(again, 0, NavigationWidget.class));
        assertNotNull(widget(again, 1, WeatherClockWidget.class));
        assertNotNull(item(again, 1, "Browser"));
    }

    @Test
    public void appliedThemeReskinsIcons() throws Exception {
        ActivityController<Launcher> controller = start();
        // This colour is written into the theme's icon_browser drawable; before the theme is
        // applied, the Browser icon must not show it.
        int red = 0xFFE01010;
        // installTheme takes name and colour pairs, here three solid drawables.
        TestLauncher.installTheme("com.welviro.launcher.go.theme.red", "icon_browser", red, "icon_bg", 0xFF10E010,
                "decor_bg", 0xFF1010E0);
        assertNotEquals(red, iconColor(controller.get()));

        // As the theme browser applies it: the broadcast restarts the Launcher with the theme's name.
        Intent apply = new Intent("com.welviro.launcher.go.doremitheme");
        // The receiver reads the request from these extra keys and answers by starting an activity
        // that carries the package name as external_theme_name.
        apply.putExtra("type", "apply");
        apply.putExtra("pkgname", "com.welviro.launcher.go.theme.red");
        RuntimeEnvironment.getApplication().sendBroadcast(apply);
        TestLauncher.idle();
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.welviro.launcher.go.theme.red", relaunch.getStringExtra("external_theme_name"));
        // Delivering the relaunch intent to the running activity through newIntent applies the
        // theme without building a new activity.
        controller.newIntent(relaunch);
        TestLauncher.idle();
        assertEquals(red, iconColor(controller.get()));
        // Pixel (1, 1) of the dock bar background must carry decor_bg's colour, so the theme
        // reskins the dock as well as the icons.
        assertEquals(0xFF1010E0, ((BitmapDrawable) controller.get().dockbar.getBackground()).getBitmap().getPixel(1, 1));
    }

    /**
     * Returns the controller, not the activity, for tests that destroy and relaunch.
     */
    private static ActivityController<Launcher> start() {
        TestLauncher.installApps();
        return TestLauncher.launch();
    }

    private static int iconColor(Launcher l) {
        // Reads the centre pixel of the Browser's top drawable on screen 0; when the icon is drawn
        // from a solid themed drawable, this equals the theme colour.
        Bitmap b = ((BitmapDrawable) ((TextView) item(l, 0, "Browser")).getCompoundDrawables()[1]).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** {container, screen, cellX, cellY} of a favorites row. */
    private static int[] row(long id) {
        // Queries the favorites provider by _id; the projection's column order fixes the order of
        // the returned array, and try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherSettings.CONTENT_URI,
                new String[] {"container", "screen", "cellX", "cellY"}, "_id=?", new String[] {"" + id}, null)) {
            // Fails the test when no row has this id, rather than reading from an empty cursor.
            assertTrue(c.moveToFirst());
            return new int[] {c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3)};
        }
    }

    /**
     * Returns the first TextView on the screen whose text equals the title exactly, or null; the
     * callers' asserts or casts turn null into a failure.
     */
    private static View item(Launcher l, int screen, String title) {
        ViewGroup cells = (ViewGroup) l.workspace.getChildAt(screen);
        for (int i = 0; i < cells.getChildCount(); i++) {
            View v = cells.getChildAt(i);
            if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** The custom widget of the type on a screen. */
    private static View widget(Launcher l, int screen, Class type) {
        ViewGroup cells = (ViewGroup) l.workspace.getChildAt(screen);
        for (int i = 0; i < cells.getChildCount(); i++) {
            // Only items whose ItemInfo has itemType 5 are checked, and the widget is taken as the
            // first child of that item's group; every child must carry an ItemInfo tag or the cast
            // throws.
            if (((ItemInfo) cells.getChildAt(i).getTag()).itemType == 5
                    && type.isInstance(((ViewGroup) cells.getChildAt(i)).getChildAt(0))) {
                return ((ViewGroup) cells.getChildAt(i)).getChildAt(0);
            }
        }
        return null;
    }

    private static ComponentName component(int app) {
        // Builds the component from row app of APPS: the package is at index 0 and the activity
        // class at index 1.
        return new ComponentName(TestLauncher.APPS[app][0], TestLauncher.APPS[app][1]);
    }

    private static void tap(Launcher l, View v) {
        // Idles first so pending layout and posted work are done and the centre is taken from the
        // final position.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = center(v);
        TestLauncher.touch(l, MotionEvent.ACTION_DOWN, at[0], at[1]);
        TestLauncher.touch(l, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /**
     * Returns window coordinates, the same frame TestLauncher.touch hands to dispatchTouchEvent,
     * so the point hits the middle of the view.
     */
    private static int[] center(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new int[] {loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2};
    }

}
