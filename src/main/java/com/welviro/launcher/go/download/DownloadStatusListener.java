/*
 * Callback told whether the download of a given URL succeeded.
 */
package com.welviro.launcher.go.download;

public interface DownloadStatusListener {
   void onDownloadStatusChanged(String url, boolean success);
}
