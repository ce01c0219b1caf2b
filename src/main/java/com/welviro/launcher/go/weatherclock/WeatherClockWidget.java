/*
 * While attached, listens for clock broadcasts, location fixes and changes to the weather table,
 * and redraws from them. updateTime sets four digit images from the current hour and minute, and
 * updateWeather reads the first weather row. Attach and detach pair every registration, the
 * WeatherService active-widget calls and the location service. A location fix is turned into a
 * city on a worker thread, and mLocating limits this to one lookup at a time.
 */
package com.welviro.launcher.go.weatherclock;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welviro.launcher.go.R;

import java.util.Calendar;
import java.util.List;

/**
 * The weather clock custom widget: the time in digit images, and the condition and temperature of
 * the first weather record. With no record yet, the city of the device's location is added. A tap
 * opens the details screen.
 */
public class WeatherClockWidget extends LinearLayout implements View.OnClickListener {
	/**
	 * Hour tens, hour units, minute tens and minute units, in the order updateTime fills them.
	 */
	private final ImageView[] mDigits = new ImageView[4];
	private ImageView mScene;
	private TextView mTemperature;
	/**
	 * Set on the UI thread and cleared on the worker thread, which is why it is volatile.
	 */
	private volatile boolean mLocating;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (LocationService.ACTION_LOCATION_CHANGED.equals(intent.getAction())) {
				onLocationChanged((Location) intent.getParcelableExtra(LocationService.EXTRA_LOCATION));
			} else {
				updateTime();
			}
		}
	};

	/**
	 * The Handler binds to the thread that builds the view, so onChange and its view updates run
	 * on that thread.
	 */
	private final ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			updateWeather();
		}
	};

	public WeatherClockWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_weather_clock, this, true);

		mDigits[0] = (ImageView) findViewById(R.id.weather_clock_hour1);
		mDigits[1] = (ImageView) findViewById(R.id.weather_clock_hour2);
		mDigits[2] = (ImageView) findViewById(R.id.weather_clock_minute1);
		mDigits[3] = (ImageView) findViewById(R.id.weather_clock_minute2);
		mScene = (ImageView) findViewById(R.id.weather_clock_scene);
		mTemperature = (TextView) findViewById(R.id.weather_clock_temperature);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		getContext().startActivity(new Intent(getContext(), WeatherDetailsActivity.class));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Context context = getContext();
		// TIME_TICK arrives every minute, and the time and time zone changes redraw the clock at
		// once.
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(LocationService.ACTION_LOCATION_CHANGED);
		context.registerReceiver(mReceiver, filter);
		// true also reports changes to rows under the weather uri.
		context.getContentResolver().registerContentObserver(WeatherProvider.WEATHER_CONTENT_URI, true, mObserver);

		WeatherService.addActiveWidget(context);
		// Location is only needed to create the first record.
		if (WeatherProvider.isWeatherDatabaseEmpty(context)) {
			context.startService(new Intent(context, LocationService.class));
		}
		// Draws right away instead of waiting for the next tick or table change.
		updateTime();
		updateWeather();
	}

	@Override
	protected void onDetachedFromWindow() {
		Context context = getContext();
		context.unregisterReceiver(mReceiver);
		context.getContentResolver().unregisterContentObserver(mObserver);
		// Stopped even if attach never started it.
		context.stopService(new Intent(context, LocationService.class));
		WeatherService.reduceActiveWidget();
		super.onDetachedFromWindow();
	}

	/**
	 * Finds the city of the fix off the UI thread; while there is still no record, it is added and
	 * its weather fetched. The location service stops once a city is found.
	 */
	private void onLocationChanged(final Location location) {
		if (location == null || mLocating) {
			return;
		}
		mLocating = true;
		// The worker uses the application context, which stays valid after the widget detaches.
		final Context context = getContext().getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				List addresses = WeatherClockUtil.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (addresses.size() > 0) {
					// Checked again on the worker, since a record may have been added after the
					// fix came in.
					if (WeatherProvider.isWeatherDatabaseEmpty(context)) {
						WeatherProvider.addNewWeatherRecord(context, ((Address) addresses.get(0)).getLocality());
						context.startService(new Intent(context, WeatherService.class));
					}
					// Any resolved address ends location updates, whether or not a record was
					// added.
					context.stopService(new Intent(context, LocationService.class));
				}
				// Cleared even when no address was found, so the next fix tries again.
				mLocating = false;
			}
		}.start();
	}

	private void updateTime() {
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		// At 09:45 this gives {0, 9, 4, 5}.
		int[] digits = {hour / 10, hour % 10, minute / 10, minute % 10};
		for (int i = 0; i < digits.length; i++) {
			mDigits[i].setImageResource(WeatherClockUtil.getTimeImageID(digits[i]));
		}
	}

	private void updateWeather() {
		Uri uri = null;
		// Only the first row is used, and its id column forms the record's uri.
		Cursor cursor = getContext().getContentResolver().query(WeatherProvider.WEATHER_CONTENT_URI,
				null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				uri = ContentUris.withAppendedId(WeatherProvider.WEATHER_CONTENT_URI,
						cursor.getLong(cursor.getColumnIndex("id")));
			}
			cursor.close();
		}
		// Without a record, the scene and temperature keep what they showed before.
		if (uri == null) {
			return;
		}
		// 3200 means no weather data is available yet.
		Weather weather = new YahooWeather(getContext(), uri);
		mScene.setImageResource(WeatherClockUtil.getWeatherImageId(weather.getCode()));
		// Otherwise the temperature is shown with the centigrade unit string appended.
		mTemperature.setText(weather.getCode() == 3200 ? ""
				: weather.getTemperature() + getContext().getString(R.string.unit_centigrade));
	}
}
