/*
 * Holds the settings that BatterySaveClickListener applies. The defaults give automatic brightness
 * (-1), a 1000 ms screen timeout, vibration and Wi-Fi on, and Bluetooth, GPS, sync and haptic
 * feedback off.
 */
package com.welviro.launcher.go.appwidget;

final class PowerProfile {
	int ringerMode;
	  int brightness;
	  int screenTimeout;
	  boolean vibrateOn;
	  boolean wifiEnabled;
	  boolean bluetoothEnabled;
	  boolean gpsEnabled;
	  boolean autoSync;
	  int hapticFeedback;
	  
	  public PowerProfile() {
	    this.ringerMode = 1;
	    this.brightness = -1;
	    this.screenTimeout = 1000;
	    this.vibrateOn = true;
	    this.wifiEnabled = true;
	    this.bluetoothEnabled = false;
	    this.gpsEnabled = false;
	    this.autoSync = false;
	    this.hapticFeedback = 0;
	  }
}
