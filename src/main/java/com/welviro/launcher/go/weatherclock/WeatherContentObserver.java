/*
 * Forwards weather content changes to a WeatherDetailsActivity: each change closes any open
 * progress dialog, reloads the record uris and redraws the screen. The Handler is bound to the
 * looper of the thread that builds the observer, so onChange runs on that thread.
 */
package com.welviro.launcher.go.weatherclock;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Refreshes the details screen whenever the weather records change.
 */
class WeatherContentObserver extends ContentObserver {
    final WeatherDetailsActivity mActivity;

    public WeatherContentObserver(WeatherDetailsActivity activity) {
        super(new Handler());
        mActivity = activity;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (mActivity.mProgressDialog != null) {
            mActivity.mProgressDialog.dismiss();
            mActivity.mProgressDialog = null;
        }
        // getUris has to run before updateUI, because updateUI reads the first uri that getUris
        // collects.
        mActivity.getUris();
        mActivity.updateUI();
    }
};
