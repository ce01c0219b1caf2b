/*
 * Tests the screen manager, which menu item 4 puts into the Launcher's window as a
 * ScreenManagerView whose first child is a DragGridView with one cell per workspace screen plus an
 * add cell. Views are found by walking the decor view, and touches go straight to the grid. Where
 * desktop items sit is read back from launcher.db rows with container -100. TestLauncher.idle
 * follows each action, so the workspace and the database catch up before the asserts.
 */
package com.welviro.launcher.go.screenmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.welviro.launcher.go.Launcher;
import com.welviro.launcher.go.LauncherSettings;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.TestLauncher;
import com.welviro.launcher.go.Workspace;
import com.welviro.launcher.go.views.DragGridView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {

    @Test
    public void addRemoveAfterConfirmationAndTapShowsTheScreen() {
        Launcher l = TestLauncher.start();
        ScreenManagerView manager = open(l);
        Workspace workspace = manager.workspace;
        DragGridView grid = (DragGridView) manager.getChildAt(0);
        // Three screens plus one more cell, and clicking that cell at index 3 adds a screen.
        assertEquals(3 + 1, grid.getChildCount());
        grid.getChildAt(3).performClick();
        TestLauncher.idle();
        assertEquals(4, workspace.getChildCount());

        // Screen 0 holds the browser: its removal is asked first.
        grid.getChildAt(0).findViewById(R.id.screen_manager_close).performClick();
        TestLauncher.idle();
        // The removal waits for the dialog's positive button, and until then all four screens
        // stay.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(4, workspace.getChildCount());
        confirm.findViewById(R.id.popup_positive).performClick();
        TestLauncher.idle();
        assertFalse(confirm.isShowing());
        assertEquals(3, workspace.getChildCount());
        // The Browser went with its screen, so no desktop row for it remains.
        assertEquals(-1, screenOf("Browser"));

        // Clicking screen 1's cell switches to that screen and closes the manager, so find returns
        // null.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        TestLauncher.idle();
        assertEquals(1, workspace.getCurrentScreen());
        assertNull(find(l.getWindow().getDecorView()));
    }

    @Test
    public void dragSwapsScreensAndHomeScreenStaysAfterRestart() {
        TestLauncher.installApps();
        ActivityController<Launcher> controller = TestLauncher.launch();
        ScreenManagerView manager = open(controller.get());
        Workspace workspace = manager.workspace;
        DragGridView grid = (DragGridView) manager.getChildAt(0);
        View first = workspace.getChildAt(0);

        // A long press on the grid's padding, off every screen, drags nothing.
        drag(grid, new int[] {1, 1}, new int[] {1, 1});
        assertSame(first, workspace.getChildAt(0));

        // Dragging cell 0 onto cell 1 swaps the two screens: the first screen's view moves to
        // index 1, and the Browser's stored screen follows it.
        drag(grid, center(grid.getChildAt(0)), center(grid.getChildAt(1)));
        assertSame(first, workspace.getChildAt(1));
        assertEquals(1, screenOf("Browser"));

        // Cell 2's home button makes screen 2 the home screen.
        grid.getChildAt(2).findViewById(R.id.screen_manager_home).performClick();
        TestLauncher.idle();
        assertEquals(2, workspace.getHomeScreen());

        // A fresh Launcher after destroy proves that the home screen was stored, and the new
        // Launcher opens on it.
        controller.pause().stop().destroy();
        Workspace again = open(TestLauncher.launch().get()).workspace;
        assertEquals(2, again.getHomeScreen());
        assertEquals(2, again.getCurrentScreen());
        assertEquals(1, screenOf("Browser"));
    }

    /** Opens the screen manager from the Launcher's menu. */
    private static ScreenManagerView open(Launcher l) {
        // Idling lets the manager appear before find looks for it.
        shadowOf(l).clickMenuItem(4);
        TestLauncher.idle();
        return find(l.getWindow().getDecorView());
    }

    /**
     * A depth-first search that returns the first ScreenManagerView met, or null once the manager
     * is closed.
     */
    private static ScreenManagerView find(View v) {
        if (v instanceof ScreenManagerView) {
            return (ScreenManagerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ScreenManagerView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The centre in the parent's coordinates, which for a cell are the grid's own.
     */
    private static int[] center(View v) {
        return new int[] {(v.getLeft() + v.getRight()) / 2, (v.getTop() + v.getBottom()) / 2};
    }

    /** Long-presses the grid at from, moves to to and lifts the finger there at once. */
    private static void drag(DragGridView grid, int[] from, int[] to) {
        send(grid, MotionEvent.ACTION_DOWN, from);
        // Idles 100 ms past the long-press timeout, so the grid starts its drag before the move
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Lifted before the neighbours' shift animations end.
        send(grid, MotionEvent.ACTION_MOVE, to);
        send(grid, MotionEvent.ACTION_UP, to);
        TestLauncher.idle();
    }

    private static void send(View v, int action, int[] at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The screen of the desktop item titled title, or -1 if it has none. */
    private static int screenOf(String title) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherSettings.CONTENT_URI,
                new String[] {"screen"}, "title=? and container=-100", new String[] {title}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
