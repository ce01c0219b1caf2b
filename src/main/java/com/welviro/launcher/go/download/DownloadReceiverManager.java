/*
 * Registers one broadcast receiver for the download success and failure actions and keeps the
 * listener list that the receiver notifies. Call register before unregister; unregister does
 * nothing if register never stored a context.
 */
package com.welviro.launcher.go.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;

public final class DownloadReceiverManager {
   private Context context;
   ArrayList listeners = new ArrayList();
   private BroadcastReceiver receiver = new DownloadStatusReceiver(this);

   public final void unregister() {
      if(this.context != null) {
         this.context.unregisterReceiver(this.receiver);
      }
   }

   public final void register(Context context) {
      this.context = context;
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.welviro.launcher.go.download.success");
      filter.addAction("com.welviro.launcher.go.download.fail");
      context.registerReceiver(this.receiver, filter);
   }

   public final synchronized void addListener(DownloadStatusListener listener) {
      // Null and already-added listeners are ignored, so each listener is notified once per
      // broadcast.
      if(listener != null && !this.listeners.contains(listener)) {
         this.listeners.add(listener);
      }

   }
}
