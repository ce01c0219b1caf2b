/*
 * Fans each download result broadcast out to the manager's listeners, passing the download URL and
 * a success flag.
 */
package com.welviro.launcher.go.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadStatusReceiver extends BroadcastReceiver {
   final DownloadReceiverManager manager;

   DownloadStatusReceiver(DownloadReceiverManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String url = intent.getStringExtra("download_url");
      boolean success;
      // Any action other than the success one, including the fail action, counts as a failure.
      if("com.welviro.launcher.go.download.success".equals(intent.getAction())) {
         success = true;
      } else {
         success = false;
      }

      // Listeners are called in the order they were added.
      for(int index = 0; index < this.manager.listeners.size(); ++index) {
         ((DownloadStatusListener)this.manager.listeners.get(index)).onDownloadStatusChanged(url, success);
      }

   }
}
