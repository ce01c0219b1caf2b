/*
 * Handles the preview screen's apply and delete buttons, switching on the clicked view's id.
 */
package com.welviro.launcher.go.download;

import android.view.View;

import com.welviro.launcher.go.R;

final class PreviewButtonClickListener implements View.OnClickListener {
   final WallpaperPreview preview;

   PreviewButtonClickListener(WallpaperPreview preview) {
      this.preview = preview;
   }

   @Override
   public final void onClick(View view) {
      switch(view.getId()) {
      case R.id.previw_button_apply:
         // Outside mode 1 the item still needs downloading, so this starts the download and
         // disables the button until WallpaperDownloadReceiver re-enables it on the result
         // broadcast.
         if(this.preview.mode != 1) {
            String downloadUrl = this.preview.downloadUrl;
            String fileName = this.preview.fileName;
            ThemeDataSource.startDownload(this.preview, downloadUrl, fileName);
            this.preview.actionButton.setText(R.string.downloading);
            this.preview.actionButton.setClickable(false);
            return;
         }

         // Mode 1 has a local item: apply it, report result 1 to the caller and close.
         ThemeUtils.setWallpaper(this.preview, this.preview.itemInfo);
         this.preview.setResult(1);
         this.preview.finish();
         return;
      case R.id.previw_button_del:
         // Dialog 1 is the one that DismissDialogListener later dismisses.
         this.preview.showDialog(1);
         return;
      default:
      }
   }
}
