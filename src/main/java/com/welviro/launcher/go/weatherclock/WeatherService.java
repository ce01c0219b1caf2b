/*
 * Refreshes every stored weather record from the network on a background thread. While at least
 * one widget is counted active, it schedules itself again with an alarm two hours later. Each
 * start command spawns a thread that runs run(); mRunning, guarded by sLock, lets only one pass
 * proceed, and any extra thread returns at once. Widgets call addActiveWidget and
 * reduceActiveWidget to keep sActiveWidgetCount, which decides whether the next alarm is set.
 */
package com.welviro.launcher.go.weatherclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WeatherService extends Service implements Runnable {

    /**
     * Static so widget code can change it without a service instance; reduceActiveWidget never
     * takes it below zero.
     */
    private static int sActiveWidgetCount = 0;
    private static Object sLock = new Object();
    private boolean mRunning = false;

    private static final long UPDATE_WEATHER_PERIOD = AlarmManager.INTERVAL_HOUR * 2;

    public static void addActiveWidget(Context context) {
        sActiveWidgetCount++;
        // Only the step from zero to one starts the service; later widgets rely on the alarm chain
        // that is already running.
        if (sActiveWidgetCount == 1) {
            context.startService(new Intent(context, WeatherService.class));
        }
    }

    public static void reduceActiveWidget() {
        if (sActiveWidgetCount > 0) {
            sActiveWidgetCount--;
        }
    }

    private void startSelfDelay(long delay) {
        Intent intent = new Intent(this, WeatherService.class);
        // Request code 0 with the same intent yields the same PendingIntent each time, so setting
        // a new alarm replaces any pending one.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);

        long curTime = System.currentTimeMillis();

        long destTime = curTime + delay;

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time curTime plus delay, e.g. now plus
        // 7,200,000 ms for the two-hour period.
        am.set(AlarmManager.RTC_WAKEUP, destTime, pendingIntent);
    }

    private void updateWeatherInfo() {
        List<Uri> locations = new ArrayList<Uri>();
        Cursor cursor = null;

        ContentResolver contentResolver = getContentResolver();
        cursor = contentResolver.query(WeatherProvider.WEATHER_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            Log.d("WeatherService", "updateWeatherInfo count = " + cursor.getCount());
            while (cursor.moveToNext()) {
                locations.add(Uri.parse("content://com.welviro.launcher.go.weather/records/"
                        + cursor.getInt(cursor.getColumnIndex("id"))));
            }
            cursor.close();
        }

        // Records are fetched and saved one after another on this worker thread.
        for (int i = 0; i < locations.size(); i++) {
            Weather weather = new YahooWeather(this, locations.get(i));
            weather.updateFromServer();
            weather.saveToDatabase(this, locations.get(i));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.d("WeatherService", "WeatherService onStart");
            synchronized (sLock) {

                // The thread is started while sLock is held, but the check for duplicate passes
                // happens in run().
                Thread thread = new Thread(this);
                thread.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        synchronized (sLock) {
            // A thread that arrives while a pass is still running returns without doing anything.
            if (mRunning) {
                return;
            }
            mRunning = true;
        }
        // With no records, nothing is fetched and no alarm is set, so the refresh chain ends until
        // something starts the service again.
        if (!WeatherProvider.isWeatherDatabaseEmpty(this)) {
            updateWeatherInfo();

            if (sActiveWidgetCount > 0) {
                startSelfDelay(UPDATE_WEATHER_PERIOD);
            }
        }
        // The service stops after every pass and stays alive only while a refresh runs; the alarm
        // starts it again.
        stopSelf();
        synchronized (sLock) {
            mRunning = false;
        }
    }
}
