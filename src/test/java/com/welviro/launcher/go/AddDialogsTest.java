/*
 * Drives the launcher's add flow end to end. Each test installs apps, starts the Launcher,
 * long-presses a free cell to open the add menu and works the resulting dialog through its views,
 * then checks both the workspace children and the favorites table. The helpers find views by
 * walking the dialog's view tree, tap apps on whichever picker page holds them, and read rows back
 * through the content resolver. Idling the looper after each step lets posted work, such as saving
 * rows, finish before the asserts run.
 */
package com.welviro.launcher.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.welviro.launcher.go.views.ScreenIndicator;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddDialogsTest {
    /**
     * Long enough that a folder name made from it runs past the 32-unit limit.
     */
    private static final String CJK = "中文件夹名字很长的一个名称再多几个字";

    @Test
    public void pickedAppsLandInFreeCellsOfTheCurrentScreen() {
        Launcher l = start(0);
        CellLayout screen = (CellLayout) l.workspace.getChildAt(l.workspace.getCurrentScreen());
        // Copied, so the later check sees the occupancy from before the add; the array is indexed
        // row by row, four cells to a row.
        boolean[] before = screen.getOccupiedCells().clone();
        // Choice 0 of the add menu places picked apps on the screen.
        Dialog d = add(l, 0);
        pick(d, "Notes");
        pick(d, "App 0");
        click(d, R.id.popup_positive);
        assertFalse(d.isShowing());
        for (String title : new String[] {"Notes", "App 0"}) {
            ShortcutInfo info = (ShortcutInfo) item(screen, title).getTag();
            assertFalse(before[info.cellY * 4 + info.cellX]);
            assertTrue(screen.getOccupiedCells()[info.cellY * 4 + info.cellX]);
            int[] row = row("title=?", title);
            // The row's container, screen and cell must match where the view was placed.
            assertEquals(-100, row[0]);
            assertEquals(l.workspace.getCurrentScreen(), row[1]);
            assertEquals(info.cellX, row[2]);
            assertEquals(info.cellY, row[3]);
        }
    }

    @Test
    public void newFolderTakesTheTypedNameOrTheHint() {
        Launcher l = start(0);
        CellLayout screen = (CellLayout) l.workspace.getChildAt(l.workspace.getCurrentScreen());
        // Choice 1 creates a folder, and its name field is the dialog's first EditText.
        Dialog d = add(l, 1);
        find(d, EditText.class).get(0).setText("Work");
        pick(d, "Notes");
        pick(d, "Phone");
        click(d, R.id.popup_positive);
        FolderInfo work = (FolderInfo) item(screen, "Work").getTag();
        assertEquals(2, work.getCount());
        // Both apps get a row whose container is the folder's id.
        assertEquals(2, row("container=?", "" + work.id)[4]);

        // With no name typed, the folder takes the folder_name string.
        d = add(l, 1);
        pick(d, "Notes");
        click(d, R.id.popup_positive);
        assertEquals(1, ((FolderInfo) item(screen, l.getString(R.string.folder_name)).getTag()).getCount());
    }

    @Test
    public void addToOpenFolderStopsAtSixteen() {
        // 20 apps and more: two pages of the picker, with a dot each.
        Launcher l = start(16);
        CellLayout screen = (CellLayout) l.workspace.getChildAt(l.workspace.getCurrentScreen());
        Dialog d = add(l, 1);
        find(d, EditText.class).get(0).setText("Many");
        // One GridView per picker page and one indicator child per page.
        assertEquals(2, find(d, GridView.class).size());
        assertEquals(2, find(d, ScreenIndicator.class).get(0).getChildCount());
        for (int i = 0; i < 14; i++) {
            pick(d, "App " + i);
        }
        click(d, R.id.popup_positive);
        View folder = item(screen, "Many");
        folder.performClick();
        assertNotNull(l.workspace.getOpenFolder());

        // Menu item 1 opens the add dialog for the folder that is open.
        shadowOf(l).clickMenuItem(1);
        TestLauncher.idle();
        d = ShadowDialog.getLatestDialog();
        pick(d, "App 14");
        pick(d, "App 15");
        // Notes comes after the folder already holds 16 apps, so it must be refused.
        pick(d, "Notes");
        click(d, R.id.popup_positive);
        assertEquals(16, l.workspace.getOpenFolder().getItemCount());
        assertEquals(16, row("container=?", "" + ((FolderInfo) folder.getTag()).id)[4]);
        // A count of 0 means Notes has no row inside any folder.
        assertEquals(0, row("title=? and container>=0", "Notes")[4]);
    }

    @Test
    public void shortcutResultLandsInTheChosenCell() {
        Launcher l = start(0);
        CellLayout screen = (CellLayout) l.workspace.getChildAt(l.workspace.getCurrentScreen());
        // The same vacant cell that add() will long-press.
        int[] cell = screen.findVacantCellNear(0, 0, 1, 1);
        add(l, 2);
        ShadowActivity shadow = shadowOf(l);
        Intent picked = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(new ComponentName("com.example.docs", "Docs"));
        // The first result answers the shortcut chooser; the launcher then starts another activity
        // for result, which is answered with the shortcut's name and intent.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Docs")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://docs.example/")));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        TestLauncher.idle();
        ItemInfo info = (ItemInfo) item(screen, "Docs").getTag();
        assertEquals(cell[0], info.cellX);
        assertEquals(cell[1], info.cellY);
        int[] row = row("title=?", "Docs");
        assertEquals(l.workspace.getCurrentScreen(), row[1]);
        assertEquals(cell[0], row[2]);
        assertEquals(cell[1], row[3]);
    }

    @Test
    public void longCjkNameIsCutTo32Units() {
        Launcher l = start(0);
        EditText name = find(add(l, 1), EditText.class).get(0);
        // The cut counts from the source's start; "a" and 15 CJK characters make 31 units.
        name.getText().append("12345a" + CJK, 5, 6 + CJK.length());
        assertEquals("a" + CJK.substring(0, 15), name.getText().toString());
        // "b" fills the 32nd unit, and "c" is refused with the over-length toast.
        name.getText().append("b");
        name.getText().append("c");
        assertEquals("a" + CJK.substring(0, 15) + "b", name.getText().toString());
        assertEquals(l.getString(R.string.app_text_over_maxlength), ShadowToast.getTextOfLatestToast());
    }

    /** Starts the Launcher with the test apps and extra ones named "App 0"... */
    private static Launcher start(int extra) {
        // At least one app is installed, so "App 0" exists even when extra is 0.
        for (int i = 0; i < Math.max(extra, 1); i++) {
            TestLauncher.installApp("com.example.app" + i, "com.example.app" + i + ".Main", "App " + i);
        }
        return TestLauncher.start();
    }

    /** Long-presses the first free cell of the current screen and takes the add choice which. */
    private static Dialog add(Launcher l, int which) {
        CellLayout screen = (CellLayout) l.workspace.getChildAt(l.workspace.getCurrentScreen());
        int[] cell = screen.findVacantCellNear(0, 0, 1, 1);
        int[] loc = new int[2];
        screen.getLocationInWindow(loc);
        // The center of the vacant cell in window coordinates, used for the touch events.
        int x = loc[0] + screen.cellWidth() * cell[0] + screen.cellWidth() / 2;
        int y = loc[1] + screen.cellHeight() * cell[1] + screen.cellHeight() / 2;
        TestLauncher.touch(l, MotionEvent.ACTION_DOWN, x, y);
        // Holding past the long-press timeout lets the long press fire before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        TestLauncher.touch(l, MotionEvent.ACTION_UP, x, y);
        // which is the item index in the add menu's alert dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        TestLauncher.idle();
        return ShadowDialog.getLatestDialog();
    }


    /** Taps the app on whichever page of the picker holds it. */
    private static void pick(Dialog d, String title) {
        for (GridView page : find(d, GridView.class)) {
            for (int i = 0; i < page.getCount(); i++) {
                if (title.equals(((AppInfo) page.getItemAtPosition(i)).title.toString())) {
                    // Assumes every cell of the page has a child view at index i; the id passed is
                    // also i.
                    page.performItemClick(page.getChildAt(i), i, i);
                    return;
                }
            }
        }
        // Fails the test when no page holds the title.
        throw new AssertionError(title);
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Idles so that work posted by the click finishes before the caller checks anything.
        TestLauncher.idle();
    }

    private static <T> ArrayList<T> find(Dialog d, Class<T> type) {
        ArrayList<T> found = new ArrayList<T>();
        collect(d.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T> void collect(View v, Class<T> type, ArrayList<T> found) {
        // A matching view is not searched further, so views nested inside it are not collected.
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }

    private static View item(ViewGroup screen, String title) {
        for (int i = 0; i < screen.getChildCount(); i++) {
            View v = screen.getChildAt(i);
            // Only children tagged with an ItemInfo count, and the title is compared as a string.
            if (v.getTag() instanceof ItemInfo && title.equals(String.valueOf(((ItemInfo) v.getTag()).title))) {
                return v;
            }
        }
        throw new AssertionError(title);
    }

    /** {container, screen, cellX, cellY, count} of the first favorites row that matches. */
    private static int[] row(String where, String arg) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherSettings.CONTENT_URI,
                new String[] {"container", "screen", "cellX", "cellY"}, where, new String[] {arg}, null)) {
            int[] row = new int[5];
            // row[4] is the number of matching rows; the other slots stay 0 when none match.
            row[4] = c.getCount();
            if (c.moveToFirst()) {
                for (int i = 0; i < 4; i++) {
                    row[i] = c.getInt(i);
                }
            }
            return row;
        }
    }
}
