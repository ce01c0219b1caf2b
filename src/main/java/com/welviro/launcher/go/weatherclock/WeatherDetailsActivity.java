/*
 * Shows the weather for the first stored record. On resume it loads every record uri from
 * WeatherProvider and draws the city, refresh time, current condition and first forecast. It then
 * registers a WeatherContentObserver so that later writes redraw the screen. Tapping refresh shows
 * a progress dialog and starts WeatherService. The dialog closes on the first of a content change,
 * a two-second timer or onPause, which all dismiss mProgressDialog and set it to null. onPause
 * unregisters the observer and cancels the timer, undoing what onResume and onClick set up.
 */
package com.welviro.launcher.go.weatherclock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welviro.launcher.go.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherDetailsActivity extends Activity implements View.OnClickListener {

    /**
     * Holds one content uri per row of the records table, in cursor order; updateUI shows only
     * element 0.
     */
    private List mUris = new ArrayList();
    private TextView mLocation;
    private ImageButton mRefresh;
    private TextView mDate;
    private TextView mTime;
    private ImageView mScene;
    private TextView mTemperature;
    private TextView mCondition;
    private TextView mRange;
    private ImageView mForecastScene;
    private TextView mForecastDate;
    private TextView mForecastContent;

    private WeatherContentObserver mObserver;
    private Timer mTimer;

    /**
     * Package-visible so WeatherContentObserver can dismiss it; it is null whenever no dialog is
     * showing.
     */
    ProgressDialog mProgressDialog;

    /**
     * Rebuilds mUris from scratch by turning each row's id column into a single-record uri, e.g.
     * id 7 gives records/7. If the query returns null the list stays empty and updateUI draws
     * nothing.
     */
    final void getUris() {
        mUris.clear();
        ContentResolver contentResolver = this.getContentResolver();
        Cursor cursor = contentResolver.query(WeatherProvider.WEATHER_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Uri uri = Uri.parse("content://com.welviro.launcher.go.weather/records/"
                        + cursor.getInt(cursor.getColumnIndex("id")));
                mUris.add(uri);
            }
            cursor.close();
        }
    }

    /**
     * Draws only the first record; with no records every view keeps its earlier content. The null
     * checks guard views that findViewById did not find in the layout.
     */
    final void updateUI() {
        if (mUris.size() > 0) {
            // A new YahooWeather is built for the first record's uri on every redraw.
            Weather weather = new YahooWeather(this, (Uri) mUris.get(0));
            String units = this.getString(R.string.unit_centigrade);

            // update the location
            if (mLocation != null) {
                mLocation.setText(weather.getCity());
            }

            // update the date and time
            Date refreshDate = weather.getRefreshDate();

            // Without a refresh date, neither the date line nor the update-time line is changed.
            if (refreshDate != null) {
                if (mDate != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.format_date));
                    // The localized date pattern is followed by a weekday name; Date.getDay
                    // numbers the days from Sunday as 0.
                    String date = (refreshDate == null ? "" : sdf.format(refreshDate)) + " "
                            + WeatherClockUtil.getDayOfWeek(this, refreshDate.getDay());
                    mDate.setText(date);
                }
                if (mTime != null) {
                    // Fixed 12-hour pattern, e.g. 14:05 shows as 2:05 followed by the locale's PM
                    // marker.
                    SimpleDateFormat sdf = new SimpleDateFormat("h:mm aa");
                    String time = (refreshDate == null ? " " : sdf.format(refreshDate));
                    mTime.setText(getString(R.string.update_time) + " " + time);
                }
            }
            // update the weather scene

            int currKey = weather.getCode();
            if (mScene != null) {
                // The scene image is set for every code, including 3200.
                mScene.setImageResource(WeatherClockUtil.getWeatherImageId(currKey));
            }

            // 3200 means no weather data is available
            if (currKey == 3200) {
            } else {
                // update the current temperature
                if (mTemperature != null) {
                    // Reached only when the code is not 3200; otherwise the temperature and range
                    // views keep their earlier text.
                    String temp = String.format("%d%s", weather.mTemperature, units);
                    mTemperature.setText(temp);
                }
                // update the temperature range
                if (mRange != null) {
                    // E.g. a low of 12 and a high of 20 give 12, the unit, a slash, 20 and the
                    // unit again.
                    String range = String.format("%d%s/%d%s", weather.getLow(), units, weather.getHigh(), units);
                    mRange.setText(range);
                }
            }
            // update the condition
            if (mCondition != null) {
                // The condition text is set for code 3200 as well.
                mCondition.setText(WeatherClockUtil.getWeatherText(this, currKey));
            }

            // The forecast is drawn only when all three forecast views exist and at least one
            // forecast is present, and only the first forecast is shown.
            if (mForecastContent != null && mForecastScene != null && mForecastDate != null) {
                List forecasts = weather.getForecasts();
                if (forecasts.size() > 0) {
                    Weather.Forecast first = (Weather.Forecast) forecasts.get(0);
                    // currKey now holds the forecast code; the current code has already been used
                    // above.
                    currKey = first.getCode();
                    int day = first.getDayOfWeek();
                    int low = first.getLow();
                    int high = first.getHigh();

                    // update the forecast scene
                    mForecastScene.setImageResource(WeatherClockUtil.getWeatherImageId(currKey));

                    // The forecast line shows only a weekday name, taken from the forecast's own
                    // day-of-week value.
                    String date = WeatherClockUtil.getDayOfWeek(this, day);
                    mForecastDate.setText(date);

                    String range = String.format("%d%s/%d%s", low, units, high, units);
                    String condition = WeatherClockUtil.getWeatherText(this, currKey);
                    // Condition and range are joined by four spaces in a single text view.
                    String content = condition + "    " + range;
                    mForecastContent.setText(content);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        mProgressDialog = ProgressDialog.show(this, this.getString(R.string.update_title),
                this.getString(R.string.update_progress));

        Intent intent = new Intent(this, WeatherService.class);
        this.startService(intent);

        // One Timer is kept across taps and made only when needed. onPause cancels it and sets it
        // to null, and a cancelled Timer cannot schedule again, so the next tap creates a new one.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // Read once: the main thread may clear the field at the same time.
                ProgressDialog dialog = mProgressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    mProgressDialog = null;
                }
            }

        };
        // Runs once after 2000 ms; if the observer has already closed the dialog, the task finds
        // null and does nothing.
        mTimer.schedule(timerTask, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_details);
        mLocation = (TextView) findViewById(R.id.weatherdetails_location);
        mRefresh = (ImageButton) findViewById(R.id.weatherdetails_refresh);
        mDate = (TextView) findViewById(R.id.weatherdetails_date);
        mTime = (TextView) findViewById(R.id.weatherdetails_time);
        mScene = (ImageView) findViewById(R.id.weatherdetails_scene);
        mTemperature = (TextView) findViewById(R.id.weatherdetails_temperature);
        mCondition = (TextView) findViewById(R.id.weatherdetails_condition);
        mRange = (TextView) findViewById(R.id.weatherdetails_range);
        mForecastScene = (ImageView) findViewById(R.id.weatherdetails_forecast_scene);
        mForecastDate = (TextView) findViewById(R.id.weatherdetails_forecast_date);
        mForecastContent = (TextView) findViewById(R.id.weatherdetails_forecast_content);

        mRefresh.setOnClickListener(this);

        // The observer is created once here but is registered only between onResume and onPause.
        mObserver = new WeatherContentObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ContentResolver contentResolver = getContentResolver();
        // Unregistering stops redraws while the activity is not in the foreground.
        contentResolver.unregisterContentObserver(mObserver);

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mTimer != null) {
            // Cancelling drops any pending dismiss task, since the dialog has just been dismissed
            // above.
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads and draws before registering, so the screen is current even when nothing changed
        // while paused.
        getUris();
        updateUI();
        ContentResolver contentResolver = getContentResolver();
        // Passing true also delivers changes on descendant uris such as records/7, which is where
        // insert sends its notification.
        contentResolver.registerContentObserver(WeatherProvider.WEATHER_CONTENT_URI, true, mObserver);
    }
}
