/*
 * Static helpers that read and change device settings: Wi-Fi, Bluetooth, mobile data, airplane
 * mode, screen brightness and SIM state, plus this app's version name and last update time. Most
 * methods go through a system service or Settings.System and swallow failures, returning a
 * fallback value instead of throwing. setMobileDataEnabled first reads the state via
 * isMobileDataEnabled and calls the setter only when it differs; both reach the
 * ConnectivityManager methods by reflection. Brightness exists on two levels: the system setting
 * on a 0 to 255 scale, and the per-window override from setWindowBrightness, which maps that same
 * scale onto 0.0 to 1.0.
 */
package com.welviro.launcher.go.leftbar;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

public final class DeviceUtils
{
  public static void disableWifi(Context context)
  {
    WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
    // Checking first means setWifiEnabled is called only when the state would actually change;
    // enableWifi below follows the same pattern.
    if (wifiManager.isWifiEnabled())
      wifiManager.setWifiEnabled(false);
  }

  public static void enableWifi(Context context)
  {
    WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
    if (!wifiManager.isWifiEnabled())
      wifiManager.setWifiEnabled(true);
  }

  public static int getBrightness(Context context)
  {
    // 255 is returned whenever the setting cannot be read, so a failed read reports full
    // brightness.
    int brightness = 255;
    try
    {
      brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
    }
    catch (Exception e)
    {
    }
    return brightness;
  }

  public static int getBrightnessMode(Context context)
  {
    // 0 is the fallback when the mode cannot be read.
    int mode = 0;
    try
    {
      mode = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode");
    }
    catch (Exception e)
    {
    }
    return mode;
  }

  public static long getLastUpdateTime(Context context)
  {
    // Stays 0 when every lookup fails, so callers see 0 for an unknown time.
    long lastUpdateTime = 0L;
    PackageManager packageManager = context.getPackageManager();
    try
    {
      // Above this level the value comes from PackageInfo; otherwise the modification time of the
      // installed package file at sourceDir is used, in milliseconds in both cases.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
      {
        // read through reflection so older platforms without the field still load this class
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        lastUpdateTime = PackageInfo.class.getField("lastUpdateTime").getLong(packageInfo);
      }
      else
      {
        lastUpdateTime = new File(packageManager.getApplicationInfo(context.getPackageName(), 0).sourceDir).lastModified();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return lastUpdateTime;
  }

  public static String getVersionName(Context context)
  {
    PackageManager packageManager = context.getPackageManager();
    // The empty string is returned if the package lookup fails.
    String versionName = "";
    try
    {
      versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return versionName;
  }

  public static boolean isMobileDataEnabled(Context context)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    // getMobileDataEnabled is looked up by name on the runtime class, so any lookup, access or
    // invoke failure is only logged and the method returns false.
    Class managerClass = connectivityManager.getClass();
    Boolean enabled = Boolean.valueOf(false);
    try
    {
      enabled = (Boolean)managerClass.getMethod("getMobileDataEnabled", new Class[0]).invoke(connectivityManager, new Object[0]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return enabled.booleanValue();
  }

  public static boolean isSimReady(Context context)
  {
    boolean ready;
    try
    {
      // Any exception while reading the state, such as a null service making the call throw,
      // yields false.
      ready = TelephonyManager.SIM_STATE_READY == ((TelephonyManager)context.getSystemService("phone")).getSimState();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ready = false;
    }
    return ready;
  }

  public static void setAirplaneMode(boolean enabled, Context context)
  {
    try
    {
      // The setting is written first, then the change is broadcast with the new value in the
      // "state" extra; errors are ignored, so the caller gets no signal of failure.
      Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", enabled ? 1 : 0);
      // When Build.MODEL equals "IS03", only the setting is written and no broadcast is sent.
      if (!"IS03".equals(Build.MODEL))
      {
        Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
        intent.putExtra("state", enabled);
        context.sendBroadcast(intent);
      }
    }
    catch (Exception e)
    {
    }
  }

  public static boolean setBluetoothEnabled(boolean enabled)
  {
    // Returns false when there is no adapter; otherwise it passes on what enable or disable
    // returns, which reports whether the change was started, not whether it has finished.
    if (BluetoothAdapter.getDefaultAdapter() == null)
      return false;
    if (enabled)
      return BluetoothAdapter.getDefaultAdapter().enable();
    return BluetoothAdapter.getDefaultAdapter().disable();
  }

  public static void setBrightness(Context context, int brightness)
  {
    try
    {
      Settings.System.putInt(context.getContentResolver(), "screen_brightness", brightness);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void setBrightnessMode(Context context, int mode)
  {
    try
    {
      Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", mode);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /** Returns the state before the change. */
  public static boolean setMobileDataEnabled(Context context, boolean enabled)
  {
    boolean wasEnabled = isMobileDataEnabled(context);
    // wasEnabled == !enabled means the current state differs from the requested one; for example,
    // enabled=true with wasEnabled=false calls the setter, while true with true does nothing.
    if (wasEnabled == (!enabled))
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      Class managerClass = connectivityManager.getClass();
      try
      {
        // Reflection failures are only logged; the return value still reports the state before the
        // attempt.
        managerClass.getMethod("setMobileDataEnabled", new Class[] { Boolean.TYPE }).invoke(connectivityManager, new Object[] { Boolean.valueOf(enabled) });
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return wasEnabled;
  }

  public static void setWindowBrightness(Activity activity, int brightness)
  {
    Window window = activity.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // Maps 0 to 255 onto the window's 0.0 to 1.0 scale; for example, 128 becomes about 0.502 and
    // 255 becomes 1.0.
    layoutParams.screenBrightness = (brightness / 255.0F);
    window.setAttributes(layoutParams);
  }
}
