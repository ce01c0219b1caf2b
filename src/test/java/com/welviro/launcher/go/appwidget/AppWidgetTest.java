/*
 * Finds the navigation and battery-save widgets in a freshly launched Launcher and drives them
 * with clicks and raw touches. widget installs the apps, launches with window focus and searches
 * the workspace depth-first through find. press sends a DOWN, lets the main looper clock run for
 * the given time, sends an UP and then waits one more second. The long-press test reads
 * DragController.dragAction, a static field, so its value is whatever the last press left there.
 */
package com.welviro.launcher.go.appwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.welviro.launcher.go.DragController;
import com.welviro.launcher.go.Launcher;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.TestLauncher;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: the navigation and battery-save widgets of the default home screen, in their hosts. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** The first view of the class under v. */
    static View find(View v, Class type) {
        // Depth-first in pre-order: v itself is tested before its children, and the first match
        // wins.
        if (type.isInstance(v)) {
            return v;
        }
        // The instanceof check in the loop condition ends the walk at leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The widget of the class on the home screen of a Launcher that has the window's focus. */
    static View widget(Class type) {
        TestLauncher.installApps();
        // windowFocusChanged(true) gives the launcher's window focus before the widget is searched
        // for.
        Launcher launcher = TestLauncher.launch().windowFocusChanged(true).get();
        return find(launcher.findViewById(R.id.workspace), type);
    }

    @Test
    public void navigationWidgetOpensTheCommonPanelAndAnEntry() {
        NavigationWidget widget = (NavigationWidget) widget(NavigationWidget.class);
        GridView content = (GridView) widget.findViewById(R.id.widget_navi_content_grid);
        // Position 4 of the category grid opens the panel titled Common, hiding the category grid
        // and showing the content panel.
        widget.categoryGrid.performItemClick(null, 4, 4);
        assertEquals(View.INVISIBLE, widget.categoryGrid.getVisibility());
        assertEquals(View.VISIBLE, widget.contentPanel.getVisibility());
        assertEquals("Common", widget.titleView.getText().toString());

        // Items 1 and 0 of the Common grid start activities for their URLs; each
        // getNextStartedActivity consumes one intent, so the checks must follow the clicks in
        // order.
        content.performItemClick(null, 1, 1);
        assertEquals("https://twitter.com", shadowOf(app).getNextStartedActivity().getDataString());
        content.performItemClick(null, 0, 0);
        assertEquals("https://play.google.com/store/apps", shadowOf(app).getNextStartedActivity().getDataString());

        // Back restores the category grid and hides the content panel.
        widget.findViewById(R.id.widget_navi_back).performClick();
        assertEquals(View.VISIBLE, widget.categoryGrid.getVisibility());
        assertEquals(View.INVISIBLE, widget.contentPanel.getVisibility());
    }

    @Test
    public void batterySaveWidgetAppliesItsProfile() {
        BatterySaveWidget widget = (BatterySaveWidget) widget(BatterySaveWidget.class);
        ContentResolver cr = app.getContentResolver();
        WifiManager wifi = (WifiManager) app.getSystemService(WifiManager.class);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Each checked state starts opposite to the one the profile must leave: Wi-Fi off,
        // Bluetooth on and sync on.
        wifi.setWifiEnabled(false);
        bluetooth.enable();
        ContentResolver.setMasterSyncAutomatically(true);

        // One click applies the whole profile, as the checks follow with no idling.
        widget.findViewById(R.id.widget_battery_button).performClick();
        assertEquals(1, Settings.System.getInt(cr, "screen_brightness_mode", 0));
        assertEquals(1000, Settings.System.getInt(cr, "screen_off_timeout", 0));
        assertEquals(0, Settings.System.getInt(cr, "haptic_feedback_enabled", 1));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(BluetoothAdapter.STATE_OFF, bluetooth.getState());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
    }

    static void press(View v, long ms) {
        // Presses at (10, 10) of the view.
        press(v, ms, 10);
    }

    static void press(View v, long ms, float y) {
        long t = SystemClock.uptimeMillis();
        // Coordinates are relative to v because the event goes to v directly; the UP's event time
        // is ms after the DOWN.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // idleFor advances the clock by ms, running delayed callbacks that fall due, such as the
        // long-press check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 10, y, 0));
        // A further second lets anything the UP scheduled run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void onlyAHeldPressOnAWidgetIsALongPress() {
        // The widget's parent is its CustomWidgetHostView, which receives presses on the whole
        // widget.
        CustomWidgetHostView host = (CustomWidgetHostView) widget(BatterySaveWidget.class).getParent();
        press(host, 50);
        // A 50 ms press ends before the long-press timeout, so no drag starts and dragAction stays
        // -1.
        assertEquals(-1, DragController.dragAction);
        // Also under the button, where no view of the widget takes the press.
        float y = host.findViewById(R.id.widget_battery_button).getBottom() + 5;
        // y is 5 pixels below the button and must still fall inside the host for the press to
        // reach it.
        assertTrue(y < host.getHeight());
        press(host, 50, y);
        assertEquals(-1, DragController.dragAction);
        // Held for 1000 ms, the press passes the timeout and starts a drag whose source is the
        // workspace.
        press(host, 1000);
        assertEquals(DragController.SOURCE_WORKSPACE, DragController.dragAction);
    }
}
