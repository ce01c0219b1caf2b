/*
 * Keeps the settings page's toggle icons in step with system broadcasts for wifi, bluetooth,
 * airplane mode, ringer mode and connectivity. Each branch reads the broadcast's extra, or queries
 * ConnectivityManager, and maps it to a status. It stores that status in the matching TabState and
 * sets the icon for that status on the view at the same index. The receiver keeps no state of its
 * own and writes only into the page's items and children.
 */
package com.welviro.launcher.go.leftbar;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.welviro.launcher.go.views.ShortCutView;

/**
 * Each broadcast updates one fixed slot, where item index and child index must match: 0 wifi, 2
 * mobile data, 3 ringer, 4 airplane, 5 bluetooth. status is 0 for off, 1 for on and 2 for in
 * transition.
 */
final class SettingReceiver extends BroadcastReceiver {
    final ContentSetting setting;

    SettingReceiver(ContentSetting contentSetting) {
        setting = contentSetting;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        // The constant is compared first, so a null action matches no branch and nothing changes.
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {
            // A missing extra defaults to 0, which is WIFI_STATE_DISABLING, and gives status 2.
            int wifiState = intent.getIntExtra("wifi_state", 0);
            
            TabState tabState = (TabState)setting.items.get(0);
            
            switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
            case WifiManager.WIFI_STATE_ENABLING:
                tabState.status = 2;
                break;
                
            case WifiManager.WIFI_STATE_DISABLED:
            // An unknown wifi state is shown as off.
            case WifiManager.WIFI_STATE_UNKNOWN:
                tabState.status = 0;
                break;
                
            case WifiManager.WIFI_STATE_ENABLED:
                tabState.status = 1;
                break;
            }
            ShortCutView wifiButton = (ShortCutView)setting.getChildAt(0);
            // status can be 2, so icons in this TabState needs at least three entries.
            wifiButton.setIconResource(tabState.icons[tabState.status]);
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing extra gives 0, which matches no bluetooth state. status then stays
            // unchanged, but the icon is set again.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            TabState item = (TabState)setting.items.get(5);
        
            switch (state) {
            case BluetoothAdapter.STATE_ON:
                item.status = 1;
                break;
            case BluetoothAdapter.STATE_OFF:
                item.status = 0;
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
            case BluetoothAdapter.STATE_TURNING_ON:
                item.status = 2;
                break;
            }
            
            ShortCutView bluetoothButton = (ShortCutView)setting.getChildAt(5);
            bluetoothButton.setIconResource(item.icons[item.status]);
        } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            // Airplane mode has no in-between state here, so only status 0 or 1 is set.
            boolean enabled = intent.getBooleanExtra("state", false);
            TabState state = (TabState)setting.items.get(4);
            if (enabled) {
                state.status = 1;
            } else {
                state.status = 0;
            }
            
            ShortCutView airPlaneButton = (ShortCutView)setting.getChildAt(4);
            airPlaneButton.setIconResource(state.icons[state.status]);
        } else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
            // Only silent counts as on; vibrate, normal and a missing extra (-1) all give status
            // 0.
            int mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
            TabState item = (TabState)setting.items.get(3);
            
            if (mode == AudioManager.RINGER_MODE_SILENT) {
                item.status = 1;
            } else {
                item.status = 0;
            }
            
            ShortCutView silentButton = (ShortCutView)setting.getChildAt(3);
            silentButton.setIconResource(item.icons[item.status]);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Unlike the other branches, the state comes from a ConnectivityManager query rather
            // than from the intent, and only the mobile network is checked. A wifi change that
            // fires this broadcast therefore just re-reads the mobile state.
            ConnectivityManager manager = (ConnectivityManager)context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            TabState item = (TabState)setting.items.get(2);
            
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            
            // getNetworkInfo returns null when the device does not support mobile networks; that
            // leaves both the status and the icon unchanged.
            if (networkInfo != null) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    item.status = 1;
                } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTING ||
                    networkInfo.getState() == NetworkInfo.State.CONNECTING) {
                    item.status = 2;
                } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    item.status = 0;
                }
                // Other states, such as SUSPENDED or UNKNOWN, keep the previous status and only set
                // the icon again.
                ShortCutView button = (ShortCutView)setting.getChildAt(2);
                button.setIconResource(item.icons[item.status]);
            }
        }
    }
}
