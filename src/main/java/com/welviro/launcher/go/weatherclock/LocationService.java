/*
 * Runs as a started Android service that finds the device's location and announces it to the rest
 * of the app as a broadcast. Each start command, and each provider that becomes enabled, runs
 * enableLocation. That method broadcasts a cached network fix at once, or otherwise asks for GPS
 * updates with this service as the listener. Every fix that reaches onLocationChanged is sent as a
 * broadcast carrying the Location, and onDestroy stops the updates.
 */
package com.welviro.launcher.go.weatherclock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationService extends Service implements LocationListener {

	public static final String ACTION_LOCATION_CHANGED = "com.welviro.launcher.go.action.LOCATION_CHANGED";

	public static final String EXTRA_LOCATION = "location";

	private LocationManager mLocationManager;
	
	/**
	 * Needs mLocationManager, which onCreate sets; the system runs onCreate before any start
	 * command or provider callback.
	 */
	private void enableLocation() {
		Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			onLocationChanged(location);
		} else {
			try {
				// Zero time and zero distance ask for every GPS fix; this path runs only when no
				// cached network fix exists.
				mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, this);
			} catch (Exception ex) {
				// A null location sends no broadcast, so a failed request ends here without any
				// notice to receivers.
				onLocationChanged((Location) null);
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d("WeatherClock", "LocationService onCreate");
		
		super.onCreate();
		
		mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		Log.d("WeatherClock", "LocationService onDestroy");
		
		super.onDestroy();
		
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d("WeatherClock", "onLocationChanged location = " + location);
		
		if (location != null) {
			Intent intent = new Intent(ACTION_LOCATION_CHANGED);
			// Limits delivery to receivers in this app's own package.
			intent.setPackage(getPackageName());
			intent.putExtra(EXTRA_LOCATION, location);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		enableLocation();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		enableLocation();
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
