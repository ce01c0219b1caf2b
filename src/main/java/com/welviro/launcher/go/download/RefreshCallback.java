/*
 * Callback invoked when a refresh is requested.
 */
package com.welviro.launcher.go.download;

public interface RefreshCallback {
   void onRefresh();
}
