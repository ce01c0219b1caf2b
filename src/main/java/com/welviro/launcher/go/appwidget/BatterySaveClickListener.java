package com.welviro.launcher.go.appwidget;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.welviro.launcher.go.leftbar.SwitchUtil;

import java.lang.reflect.Method;

final class BatterySaveClickListener implements View.OnClickListener {
	BatterySaveClickListener(BatterySaveWidget paramBatterySaveWidget) {
		this.widget = paramBatterySaveWidget;
	}


   final BatterySaveWidget widget;

	public final void onClick(View aView) {
		PowerProfile localPowerProfile = widget.profile;
		if (localPowerProfile.brightness == -1){
			SwitchUtil.setBrightnessMode(widget.context, 1);
		} else {
			SwitchUtil.setBrightness(widget.activity, localPowerProfile.brightness);
		}
		  Context newContext = this.widget.context;
		  int i = localPowerProfile.screenTimeout;
		  try{
			  Settings.System.putInt(newContext.getContentResolver(), "screen_off_timeout", i);
		  }catch (Exception e){
			  e.printStackTrace();
		  }
	    Context c = this.widget.context;
	    int j = localPowerProfile.vibrateOn ? 1 : 0;
	    ((AudioManager)c.getSystemService("audio")).setVibrateSetting(0, j);
	    if (localPowerProfile.wifiEnabled){
	    	SwitchUtil.turnOnWifi(widget.context);
	    }else
	      SwitchUtil.turnOffWifi(widget.context);
		SwitchUtil.setBluetoothEnabled(widget.context, localPowerProfile.bluetoothEnabled);
		SwitchUtil.setGpsEnabled(localPowerProfile.gpsEnabled);
	    ContentResolver.setMasterSyncAutomatically(localPowerProfile.autoSync);
	    Context c2 = this.widget.context;
	    ConnectivityManager connectivityManager = (ConnectivityManager)c2.getSystemService("connectivity");
	    try{
		      Method localMethod = connectivityManager.getClass().getMethod("setBackgroundDataSetting", boolean.class);
		      localMethod.invoke(connectivityManager, localPowerProfile.autoSync);
	    }catch (Exception e){
	    	e.printStackTrace();
	    }
	    Context context = this.widget.context;
	    int tactileSetting = localPowerProfile.hapticFeedback;
	    try {
			Settings.System.putInt(context.getContentResolver(), "haptic_feedback_enabled", tactileSetting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
