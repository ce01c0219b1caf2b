/*
 * Runs one download for the service. The constructor immediately posts an ongoing progress
 * notification, and run picks a target file, streams the URL into it while updating that
 * notification, then acts on the result. A type 2 download is recorded in the service's registry,
 * and any other type is opened as a package install; either way a success broadcast carries the
 * URL. Any failure, including an empty body, sends the fail broadcast instead. In both cases a
 * message holding this task goes to the service handler, which replaces the notification and may
 * stop the service.
 */
package com.welviro.launcher.go.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.welviro.launcher.go.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

final class DownloadTask implements Runnable {
   String fileName = null;
   /**
    * Empty Intent wrapped by pendingIntent, which is attached to the progress notification and
    * reused by the handler's failure notice.
    */
   Intent intent = null;
   /**
    * Derived from uptime at construction; it keys the notification throughout and prefixes the
    * file name when the plain name already exists.
    */
   int notificationId = (int)SystemClock.elapsedRealtime();
   Notification notification = null;
   PendingIntent pendingIntent = null;
   final DownloadService service;
   String saveDir;
   File targetFile = null;
   int type;
   String url = null;

   public DownloadTask(DownloadService service, String url, String fileName, int type) {
      this.service = service;
      this.url = url;
      this.fileName = fileName;
      this.type = type;
      // Type 1 saves under THEME_DIR, and every other type saves under WALLPAPER_DIR.
      if(this.type == 1) {
         this.saveDir = DownloadService.THEME_DIR;
      } else {
         this.saveDir = DownloadService.WALLPAPER_DIR;
      }

      this.intent = new Intent();
      this.pendingIntent = PendingIntent.getActivity(service, 0, this.intent, 0);
      String tickerText = service.getResources().getString(R.string.downloading);
      this.notification = new Notification(android.R.drawable.stat_sys_download, tickerText, System.currentTimeMillis());
      this.notification.flags = this.notification.flags | Notification.FLAG_ONGOING_EVENT;
      String packageName = service.getPackageName();
      RemoteViews views = new RemoteViews(packageName, R.layout.download_notification);
      views.setTextViewText(R.id.notificationTitle, "Download:" + fileName);
      views.setTextViewText(R.id.notificationPercent, "0%");
      views.setProgressBar(R.id.notificationProgress, 100, 0, false);
      this.notification.contentView = views;
      this.notification.contentIntent = this.pendingIntent;
      service.notificationManager.notify(this.notificationId, this.notification);
   }

   /**
    * Canonicalizes both the save directory and the candidate, so a name such as ../x.apk that
    * resolves outside the directory is rejected with an IOException. The separator is appended so
    * that a sibling like dir2 cannot pass a prefix test against dir.
    */
   private File resolveTarget(String name) throws IOException {
      File base = new File(this.saveDir == null ? "" : this.saveDir).getCanonicalFile();
      File file = new File(this.saveDir, name);
      String basePath = base.getPath();
      if(!basePath.endsWith(File.separator)) {
         basePath = basePath + File.separator;
      }

      if(!file.getCanonicalPath().startsWith(basePath)) {
         throw new IOException("Invalid file name: " + name);
      }

      return file;
   }

   /**
    * Returns the number of bytes written; zero means the server sent an empty body, which run
    * treats as failure. Any non-200 response or I/O error is printed and rethrown after the
    * finally block closes the connection and streams.
    */
   private long downloadToFile(String source, File file) throws Exception {
      long total = 0L;
      HttpURLConnection connection = null;
      InputStream input = null;
      FileOutputStream output = null;

      try {
         URL target = new URL(source);
         // A configured proxy is used only off Wi-Fi, with 60 second timeouts instead of 45.
         if(DownloadUtils.isProxyEnabled(this.service.getApplicationContext()) && DownloadUtils.getNetworkType(this.service.getApplicationContext()) != DownloadUtils.TYPE_WIFI) {
            String proxyHost = DownloadUtils.getProxyHost(this.service.getApplicationContext());
            int proxyPort = DownloadUtils.getProxyPort(this.service.getApplicationContext());
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
            connection = (HttpURLConnection)target.openConnection(proxy);
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setChunkedStreamingMode(4096);
         } else {
            connection = (HttpURLConnection)target.openConnection();
            connection.setConnectTimeout(45000);
            connection.setReadTimeout(45000);
         }

         connection.setDoInput(true);
         if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("fail!");
         }

         input = connection.getInputStream();
         int contentLength = connection.getContentLength();
         int reported = 0;
         byte[] buffer = new byte[4096];
         output = new FileOutputStream(file, false);

         while(true) {
            int read = input.read(buffer);
            if(read <= 0) {
               break;
            }

            output.write(buffer, 0, read);
            total += read;
            // The percent comes from bytes so far, e.g. 8192 of 100000 bytes gives 8. reported
            // rises by 5 per refresh however far percent jumped, so it trails after big jumps, and
            // once it reaches 100 every chunk refreshes.
            int percent = (int)(total * 100 / contentLength);
            // refresh the notification roughly every 5 percent
            if(percent <= reported && reported < 100) {
               continue;
            }

            reported += 5;
            this.notification.contentView.setTextViewText(R.id.notificationPercent, percent + "%");
            this.notification.contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);
            this.service.notificationManager.notify(this.notificationId, this.notification);
         }
      } catch (Exception e) {
         e.printStackTrace();
         throw e;
      } finally {
         if(connection != null) {
            connection.disconnect();
         }

         if(input != null) {
            input.close();
         }

         if(output != null) {
            output.close();
         }
      }

      return total;
   }

   @Override
   public final void run() {
      // The message is obtained before any work so that both the success and failure paths send
      // one, carrying this task as obj.
      Message message = this.service.handler.obtainMessage();
      message.obj = this;

      Intent actionIntent;
      try {
         this.targetFile = this.resolveTarget(this.fileName);
         // When the name is taken, the notification id is prefixed instead, e.g. id 12345 and
         // a.jpg give 12345a.jpg, and that name passes through resolveTarget too.
         if(!this.targetFile.exists()) {
            this.targetFile.createNewFile();
         } else {
            this.targetFile = this.resolveTarget(this.notificationId + this.fileName);
            this.targetFile.createNewFile();
         }

         if(this.downloadToFile(this.url, this.targetFile) > 0L) {
            // Wallpapers are recorded with their path and URL before the success broadcast, so a
            // receiver can look the item up by URL as soon as it hears of it.
            if(this.type == 2) {
               ContentValues values = new ContentValues();
               values.put("name", this.fileName);
               values.put("path", this.targetFile.getAbsolutePath());
               values.put("url", this.url);
               values.put("type", Integer.valueOf(0));
               values.put("date", Long.valueOf(System.currentTimeMillis()));
               values.put("category", Integer.valueOf(1));
               this.service.registry.insert(values);
            } else {
               // Other types open straight away in the package installer through a VIEW intent;
               // NEW_TASK is required because a service has no activity task.
               actionIntent = new Intent();
               actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               actionIntent.setAction("android.intent.action.VIEW");
               Uri fileUri = Uri.fromFile(this.targetFile);
               String mimeType = "application/vnd.android.package-archive";
               actionIntent.setDataAndType(fileUri, mimeType);
               this.service.startActivity(actionIntent);
            }

            message.what = 0;
            this.service.handler.sendMessage(message);
            actionIntent = new Intent("com.welviro.launcher.go.download.success");
            actionIntent.putExtra("download_url", this.url);
            this.service.sendBroadcast(actionIntent);
         } else {
            // A zero-byte result is turned into an exception so that it takes the failure path
            // below.
            throw new IOException("empty download");
         }
      } catch (Exception e) {
         e.printStackTrace();
         // The fail broadcast goes out before the handler message, the reverse of the success
         // order.
         actionIntent = new Intent("com.welviro.launcher.go.download.fail");
         actionIntent.putExtra("download_url", this.url);
         this.service.sendBroadcast(actionIntent);
         message.what = 1;
         this.service.handler.sendMessage(message);
      }
   }
}
