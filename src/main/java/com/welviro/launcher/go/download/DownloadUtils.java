/*
 * Static helpers for download code that read the system HTTP proxy setting and the active network
 * type, plus the channel string from resources. None of them keeps state; each call queries the
 * system again.
 */
package com.welviro.launcher.go.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.welviro.launcher.go.R;

/**
 * Network facts for downloads: the system HTTP proxy, the active network's type, and the
 * distribution channel the launcher reports.
 */
public final class DownloadUtils {
    static final int TYPE_WIFI = ConnectivityManager.TYPE_WIFI;

    private DownloadUtils() {
    }

    static boolean isProxyEnabled(Context context) {
        // A proxy counts only when it has both a host and a positive port; Proxy.getPort gives -1
        // when no port is set.
        return getProxyHost(context) != null && getProxyPort(context) > 0;
    }

    static String getProxyHost(Context context) {
        return Proxy.getHost(context);
    }

    static int getProxyPort(Context context) {
        return Proxy.getPort(context);
    }

    /** The active network's ConnectivityManager type, or -1 without one. */
    static int getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network this gives -1, which never equals TYPE_WIFI, so a comparison with
        // TYPE_WIFI treats it as not Wi-Fi.
        return info == null ? -1 : info.getType();
    }

    public static String getChannel(Context context) {
        return context.getString(R.string.channel);
    }
}
