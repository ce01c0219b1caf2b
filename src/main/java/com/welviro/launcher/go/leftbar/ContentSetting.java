/*
 * Runs the quick-settings page. Each slot is a TabState whose status indexes its icons array, so
 * setting a status swaps the slot's icon. A tap changes the device setting through DeviceUtils or
 * AudioManager and then calls updateState, which reads every setting back into the statuses. While
 * the page is attached, a receiver for the Wi-Fi, Bluetooth, airplane, ringer and connectivity
 * broadcasts and an observer on screen_brightness are registered; both are unregistered on detach.
 * activity, set through attachLauncher, is needed only to change the launcher window's own
 * brightness.
 */
package com.welviro.launcher.go.leftbar;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.welviro.launcher.go.Launcher;
import com.welviro.launcher.go.R;
import com.welviro.launcher.go.views.ShortCutView;

/**
 * The quick-settings page. Slots 0 Wi-Fi, 1 brightness, 2 mobile data, 3 silent ringer,
 * 4 airplane mode and 5 Bluetooth toggle the device setting on a tap; slot 6 opens the feedback
 * form. Each toggle's status (0 off, 1 on, 2 changing; for brightness 0 automatic, then low,
 * middle, high) picks its icon from icons. SettingReceiver and SettingObserver keep them live
 * while the page is attached.
 */
public class ContentSetting extends ContentLayout {
    /** Brightness of the levels of slot 1; level 0 is the automatic mode. */
    private static final int[] BRIGHTNESS = {-1, 40, 128, 255};
    /**
     * LABELS and ICONS are indexed by slot and must keep the same length and order; items[i] takes
     * both entries of slot i.
     */
    private static final int[] LABELS = {R.string.qs_wifi, R.string.qs_brightness,
            R.string.qs_mobile_data, R.string.qs_silent, R.string.qs_airplane, R.string.qs_bluetooth,
            R.string.qs_feedback};
    private static final int[] ON_OFF = {R.drawable.qs_off, R.drawable.qs_on, R.drawable.qs_wait};
    /**
     * A slot's status must stay below the length of its row here: four entries for brightness,
     * three for the toggles, one for feedback.
     */
    private static final int[][] ICONS = {ON_OFF, {R.drawable.qs_bright_auto, R.drawable.qs_bright_low,
            R.drawable.qs_bright_mid, R.drawable.qs_bright_high}, ON_OFF, ON_OFF, ON_OFF, ON_OFF,
            {R.drawable.qs_feedback}};

    /**
     * Shared with the observer built two lines below, so it must be declared first, since field
     * initializers run in order.
     */
    Handler handler = new SettingHandler(this);
    private SettingReceiver receiver = new SettingReceiver(this);
    private SettingObserver observer = new SettingObserver(this, handler);
    private Activity activity;

    ContentSetting(Context context) {
        super(context);
        // The children are made here so setStatus can find the slot views as soon as the page is
        // attached.
        initItems();
    }

    @Override
    protected void initItems() {
        super.initItems();
        for (int i = 0; i < LABELS.length; ++i) {
            TabState state = new TabState();
            state.label = context.getString(LABELS[i]);
            state.icons = ICONS[i];
            items.add(state);
        }
        notifyChanged();
    }

    @Override
    public void attachLauncher(Launcher launcher) {
        activity = launcher;
    }

    @Override
    public void updateState() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int wifiState = wifi.getWifiState();
        // Enabling and disabling both show as status 2; any other Wi-Fi state, including unknown,
        // shows as off.
        setStatus(0, wifiState == WifiManager.WIFI_STATE_ENABLED ? 1 : wifiState == WifiManager.WIFI_STATE_ENABLING
                || wifiState == WifiManager.WIFI_STATE_DISABLING ? 2 : 0);
        updateSetting(this, DeviceUtils.getBrightness(context));
        setStatus(2, DeviceUtils.isMobileDataEnabled(context) ? 1 : 0);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setStatus(3, audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT ? 1 : 0);
        setStatus(4, Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1 ? 1 : 0);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth gives a null adapter and shows as off.
        int bluetoothState = bluetooth == null ? BluetoothAdapter.STATE_OFF : bluetooth.getState();
        setStatus(5, bluetoothState == BluetoothAdapter.STATE_ON ? 1 : bluetoothState == BluetoothAdapter.STATE_TURNING_ON
                || bluetoothState == BluetoothAdapter.STATE_TURNING_OFF ? 2 : 0);
    }

    /** Slot 1 shows the brightness level: automatic, else the nearest of the three levels. */
    static void updateSetting(ContentSetting setting, int brightness) {
        int level = 0;
        if (DeviceUtils.getBrightnessMode(setting.context) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            // The cut-offs are the midpoints between levels: (40 + 128) / 2 = 84 and (128 + 255) /
            // 2 = 191. Brightness 50 gives level 1, 100 gives level 2 and 200 gives level 3.
            level = brightness < (BRIGHTNESS[1] + BRIGHTNESS[2]) / 2 ? 1
                    : brightness < (BRIGHTNESS[2] + BRIGHTNESS[3]) / 2 ? 2 : 3;
        }
        setting.setStatus(1, level);
    }

    private void setStatus(int slot, int status) {
        TabState state = (TabState) items.get(slot);
        state.status = status;
        ((ShortCutView) getChildAt(slot)).setIconResource(state.icons[status]);
    }

    @Override
    protected void onItemTap(int position) {
        TabState state = (TabState) items.get(position);
        // Status 2 (changing) counts as on, so a tap while Wi-Fi or Bluetooth is switching turns
        // it off.
        boolean off = state.status == 0;
        switch (position) {
        case 0:
            if (off) {
                DeviceUtils.enableWifi(context);
            } else {
                DeviceUtils.disableWifi(context);
            }
            break;
        case 1:
            // Cycles the levels 0, 1, 2, 3, 0: from automatic to low, middle, high and back to
            // automatic.
            setBrightnessLevel((state.status + 1) % BRIGHTNESS.length);
            break;
        case 2:
            if (DeviceUtils.isSimReady(context)) {
                DeviceUtils.setMobileDataEnabled(context, off);
            } else {
                Toast.makeText(context, R.string.qs_no_sim, Toast.LENGTH_SHORT).show();
            }
            break;
        case 3:
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(
                    off ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
            break;
        case 4:
            DeviceUtils.setAirplaneMode(off, context);
            break;
        case 5:
            DeviceUtils.setBluetoothEnabled(off);
            break;
        default:
            // The feedback slot has no state to read back, so it returns before updateState.
            context.startActivity(new Intent(context, FeedbackActivity.class));
            return;
        }
        // Reads every setting back so the icons follow what the device actually took.
        updateState();
    }

    private void setBrightnessLevel(int level) {
        DeviceUtils.setBrightnessMode(context, level == 0 ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        if (level > 0) {
            DeviceUtils.setBrightness(context, BRIGHTNESS[level]);
        }
        if (activity != null) {
            if (level > 0) {
                DeviceUtils.setWindowBrightness(activity, BRIGHTNESS[level]);
            } else {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                // Level 0 removes the window's own brightness override so the system's automatic
                // brightness shows through.
                params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                activity.getWindow().setAttributes(params);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("screen_brightness"), false, observer);
        // Settings may have changed while the page was detached and not listening, so they are
        // read once on attach.
        updateState();
    }

    @Override
    protected void onDetachedFromWindow() {
        context.unregisterReceiver(receiver);
        context.getContentResolver().unregisterContentObserver(observer);
        super.onDetachedFromWindow();
    }
}
