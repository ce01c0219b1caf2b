/*
 * Applies the widget's PowerProfile to the device when the battery button is pressed: brightness,
 * screen timeout, ringer vibration, Wi-Fi, Bluetooth, GPS, sync, background data and haptic
 * feedback, set one after another through SwitchUtil or system services. The two settings writes
 * and the reflective call are each wrapped, so an exception there is logged and the later steps
 * still run.
 */
package com.welviro.launcher.go.appwidget;

import android.content.ContentResolver;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.welviro.launcher.go.leftbar.SwitchUtil;

import java.lang.reflect.Method;

final class BatterySaveClickListener implements View.OnClickListener {
	BatterySaveClickListener(BatterySaveWidget batterySaveWidget) {
		this.widget = batterySaveWidget;
	}


   final BatterySaveWidget widget;

	public final void onClick(View view) {
		PowerProfile profile = widget.profile;
		// A brightness of -1 means automatic mode, so with the default profile this branch is
		// taken and no manual level is written.
		if (profile.brightness == -1){
			SwitchUtil.setBrightnessMode(widget.context, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			SwitchUtil.setBrightness(widget.activity, profile.brightness);
		}
		  try{
			  Settings.System.putInt(this.widget.context.getContentResolver(), "screen_off_timeout", profile.screenTimeout);
		  }catch (Exception e){
			  e.printStackTrace();
		  }
	    // Vibration is set for the ringer only, on or off as the profile says.
	    int vibrateSetting = profile.vibrateOn ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF;
	    ((AudioManager)this.widget.context.getSystemService("audio")).setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrateSetting);
	    if (profile.wifiEnabled){
	    	SwitchUtil.turnOnWifi(widget.context);
	    }else
	      SwitchUtil.turnOffWifi(widget.context);
		SwitchUtil.setBluetoothEnabled(widget.context, profile.bluetoothEnabled);
		SwitchUtil.setGpsEnabled(profile.gpsEnabled);
	    ContentResolver.setMasterSyncAutomatically(profile.autoSync);
	    // Background data follows the autoSync flag as well. The method is looked up by
	    // reflection; if it is absent or the call fails, the exception is logged and only this
	    // step is skipped.
	    ConnectivityManager connectivityManager = (ConnectivityManager)this.widget.context.getSystemService("connectivity");
	    try{
		      Method method = connectivityManager.getClass().getMethod("setBackgroundDataSetting", boolean.class);
		      method.invoke(connectivityManager, profile.autoSync);
	    }catch (Exception e){
	    	e.printStackTrace();
	    }
	    try {
			Settings.System.putInt(this.widget.context.getContentResolver(), "haptic_feedback_enabled", profile.hapticFeedback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
