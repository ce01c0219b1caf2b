/*
 * Updates an open wallpaper preview when the download it started finishes, ignoring broadcasts for
 * other URLs.
 */
package com.welviro.launcher.go.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welviro.launcher.go.R;

final class WallpaperDownloadReceiver extends BroadcastReceiver {
   final WallpaperPreview preview;

   WallpaperDownloadReceiver(WallpaperPreview preview) {
      this.preview = preview;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if(intent.getStringExtra("download_url").equals(this.preview.downloadUrl)) {
         if("com.welviro.launcher.go.download.success".equals(intent.getAction())) {
            // DownloadTask inserts the registry entry before broadcasting success, so the lookup
            // by URL finds the new item; the button then turns into apply and the preview image
            // reloads.
            this.preview.itemInfo = this.preview.registry.getItemInfo(this.preview.downloadUrl);
            this.preview.actionButton.setText(R.string.apply);
            this.preview.actionButton.setClickable(true);
            this.preview.updatePreview();
            return;
         }

         if("com.welviro.launcher.go.download.fail".equals(intent.getAction())) {
            // On failure the button goes back to download so the user can start again.
            this.preview.actionButton.setText(R.string.download);
            this.preview.actionButton.setClickable(true);
            return;
         }
      }

   }
}
