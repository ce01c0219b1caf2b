package com.welviro.launcher.go.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welviro.launcher.go.Launcher;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.TestLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Jobs 14 and 20: the weather clock on the workspace, and the weather it finds, stores and shows. */
@RunWith(RobolectricTestRunner.class)
public class WeatherClockTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void widgetFindsCityOfFixStoresItsWeatherAndOpensDetails() throws Exception {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.75);
        fix.setLongitude(-73.99);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        Launcher launcher = TestLauncher.start();
        WeatherClockWidget widget = find(launcher.getWindow().getDecorView(), WeatherClockWidget.class);
        assertNotNull("weather clock on the workspace", widget);

        String before = hhmm();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        String shown = "";
        for (int id : new int[] {R.id.weather_clock_hour1, R.id.weather_clock_hour2,
                R.id.weather_clock_minute1, R.id.weather_clock_minute2}) {
            shown += digit(widget.findViewById(id));
        }
        assertTrue(shown, shown.equals(before) || shown.equals(hhmm()));

        // No record yet: the widget asked for the location; its fix finds the city through the stand-in.
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class,
                awaitService(LocationService.class)).create().startCommand(0, 1);
        runWeatherService(awaitService(WeatherService.class));
        location.destroy();
        idle();

        assertEquals(R.drawable.weather_view2, resId(widget.findViewById(R.id.weather_clock_scene)));
        assertEquals("23°C", text(widget, R.id.weather_clock_temperature));
        // Refreshed again in 2 hours while the widget is shown.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
                (AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR * 2, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60000);
        assertEquals(WeatherService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        widget.performClick();
        Intent details = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WeatherDetailsActivity.class.getName(), details.getComponent().getClassName());
        WeatherDetailsActivity screen = Robolectric.buildActivity(WeatherDetailsActivity.class, details)
                .setup().get();

        Date today = new Date();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("New York", text(screen, R.id.weatherdetails_location));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today) + " "
                + new SimpleDateFormat("EEEE").format(today), text(screen, R.id.weatherdetails_date));
        assertTrue(text(screen, R.id.weatherdetails_time).startsWith("Updated "));
        assertEquals("Partly cloudy", text(screen, R.id.weatherdetails_condition));
        assertEquals("23°C", text(screen, R.id.weatherdetails_temperature));
        assertEquals("17°C/26°C", text(screen, R.id.weatherdetails_range));
        assertEquals(new SimpleDateFormat("EEEE").format(tomorrow.getTime()),
                text(screen, R.id.weatherdetails_forecast_date));
        assertEquals("Sunny    15°C/25°C", text(screen, R.id.weatherdetails_forecast_content));
        assertEquals(R.drawable.weather_view1, resId(screen.findViewById(R.id.weatherdetails_forecast_scene)));
    }

    @Test
    public void refreshButtonFetchesAndRedrawsDetails() throws Exception {
        WeatherProvider.addNewWeatherRecord(app, "Tokyo");
        WeatherDetailsActivity screen = Robolectric.buildActivity(WeatherDetailsActivity.class).setup().get();
        assertEquals("Tokyo", text(screen, R.id.weatherdetails_location));
        assertEquals("Not available", text(screen, R.id.weatherdetails_condition));

        screen.findViewById(R.id.weatherdetails_refresh).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        runWeatherService(awaitService(WeatherService.class));
        idle();

        assertFalse(progress.isShowing());
        assertEquals("Thunderstorms", text(screen, R.id.weatherdetails_condition));
        assertEquals("27°C", text(screen, R.id.weatherdetails_temperature));
        assertEquals("22°C/30°C", text(screen, R.id.weatherdetails_range));
        assertEquals("Isolated thundershowers    23°C/29°C", text(screen, R.id.weatherdetails_forecast_content));
    }

    private void runWeatherService(Intent intent) throws InterruptedException {
        WeatherService service = Robolectric.buildService(WeatherService.class, intent).create()
                .startCommand(0, 1).get();
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue("weather service done", shadowOf(service).isStoppedBySelf());
    }

    /** Waits for the app to start the service (from the UI or a worker thread). */
    private Intent awaitService(Class<?> service) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (service.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            idle();
            Thread.sleep(50);
        }
        fail(service.getSimpleName() + " not started");
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String hhmm() {
        return new SimpleDateFormat("HHmm").format(new Date());
    }

    private static int digit(View view) {
        for (int d = 0; d < 10; d++) {
            if (WeatherClockUtil.getTimeImageID(d) == resId(view)) {
                return d;
            }
        }
        return -1;
    }

    private static int resId(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static String text(Object parent, int id) {
        View view = parent instanceof View ? ((View) parent).findViewById(id)
                : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
