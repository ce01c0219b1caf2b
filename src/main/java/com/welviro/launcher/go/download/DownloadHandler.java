/*
 * Receives each DownloadTask's completion message on the service's handler and turns it into user
 * feedback. Every message lowers the service's active count. A what of 0 means success and 1 means
 * failure; each shows a toast and replaces the task's progress notification under the same id.
 * When no downloads remain active, the service stops itself.
 */
package com.welviro.launcher.go.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welviro.launcher.go.R;

final class DownloadHandler extends Handler {
   final DownloadService service;

   DownloadHandler(DownloadService service) {
      this.service = service;
   }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      // The decrement happens before the null check, so even a message without a task lowers the
      // count.
      this.service.decrementActive();
      int what = message.what;
      DownloadTask task = (DownloadTask)message.obj;
      if(task != null) {
         switch(what) {
         // On success the progress notification is dropped, and only type 1 downloads get a
         // follow-up notification; other types get just the toast.
         case 0:
            String completeText = this.service.getString(R.string.download_complete);
            Toast.makeText(this.service, completeText, Toast.LENGTH_SHORT).show();
            this.service.notificationManager.cancel(task.notificationId);
            // Type 1 files are packages, so tapping this notification opens the file with the
            // package-archive MIME type for the system installer to handle.
            if(task.type == 1) {
               Intent installIntent = new Intent();
               installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               installIntent.setAction("android.intent.action.VIEW");
               Uri fileUri = Uri.fromFile(task.targetFile);
               String mimeType = "application/vnd.android.package-archive";
               installIntent.setDataAndType(fileUri, mimeType);
               PendingIntent contentIntent = PendingIntent.getActivity(this.service.getApplicationContext(), 0, installIntent, 0);
               String title = task.fileName;
               Notification doneNotification = new Notification.Builder(this.service).setSmallIcon(android.R.drawable.stat_sys_download_done)
                     .setContentTitle(title).setContentText(completeText).setContentIntent(contentIntent).build();
               // Auto-cancel removes the notification once it is tapped.
               doneNotification.flags = doneNotification.flags | Notification.FLAG_AUTO_CANCEL;
               this.service.notificationManager.notify(task.notificationId, doneNotification);
            }
            break;
         case 1:
            String failText = this.service.getString(R.string.download_fail);
            Toast.makeText(this.service, failText, Toast.LENGTH_SHORT).show();
            this.service.notificationManager.cancel(task.notificationId);
            String title = task.fileName;
            // Reuses the pending intent that the task built around an empty Intent for its
            // progress notification.
            PendingIntent contentIntent = task.pendingIntent;
            Notification failNotification = new Notification.Builder(this.service).setSmallIcon(android.R.drawable.stat_sys_download_done)
                  .setContentTitle(title).setContentText(failText).setContentIntent(contentIntent).build();
            failNotification.flags = failNotification.flags | Notification.FLAG_AUTO_CANCEL;
            this.service.notificationManager.notify(task.notificationId, failNotification);
         }

         // Checked only when a task was attached; a count at or below zero means this was the last
         // running download.
         if(this.service.activeCount <= 0) {
            this.service.stopSelf();
         }

      }
   }
}
