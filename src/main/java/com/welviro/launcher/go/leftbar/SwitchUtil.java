/*
 * Wraps the device switches a power profile needs as static calls. Brightness, Wi-Fi and Bluetooth
 * go to DeviceUtils, and the GPS provider setting is written directly.
 */
package com.welviro.launcher.go.leftbar;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.welviro.launcher.go.LauncherApplication;

/**
 * The device switches of a power profile, mostly through DeviceUtils.
 */
public final class SwitchUtil {
    public static void setBrightnessMode(Context context, int mode) {
        DeviceUtils.setBrightnessMode(context, mode);
    }

    /** Sets the system brightness and the activity's window to it. */
    public static void setBrightness(Activity activity, int brightness) {
        DeviceUtils.setBrightness(activity, brightness);
        DeviceUtils.setWindowBrightness(activity, brightness);
    }

    public static void turnOnWifi(Context context) {
        DeviceUtils.enableWifi(context);
    }

    public static void turnOffWifi(Context context) {
        DeviceUtils.disableWifi(context);
    }

    public static void setBluetoothEnabled(Context context, boolean enabled) {
        DeviceUtils.setBluetoothEnabled(enabled);
    }

    /** Allows or stops the GPS location provider; the system may refuse it to this app. */
    public static void setGpsEnabled(boolean enabled) {
        try {
            Settings.Secure.putString(LauncherApplication.instance.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED, (enabled ? "+" : "-") + "gps");
        } catch (Exception e) {
            // Any failure is only printed, so the caller gets no sign of whether the change took.
            e.printStackTrace();
        }
    }
}
