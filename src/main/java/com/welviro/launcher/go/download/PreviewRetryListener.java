/*
 * Dialog button handler that asks the preview to retry its download through retryDownload.
 */
package com.welviro.launcher.go.download;

import android.content.DialogInterface;

final class PreviewRetryListener implements DialogInterface.OnClickListener {
   final WallpaperPreview preview;

   PreviewRetryListener(WallpaperPreview preview) {
      this.preview = preview;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.preview.retryDownload();
   }
}
