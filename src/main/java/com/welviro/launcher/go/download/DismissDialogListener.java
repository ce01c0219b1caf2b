/*
 * Dialog button handler that dismisses the preview's dialog with id 1, the dialog that its delete
 * button opens through showDialog(1).
 */
package com.welviro.launcher.go.download;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
   final WallpaperPreview preview;

   DismissDialogListener(WallpaperPreview preview) {
      this.preview = preview;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.preview.dismissDialog(1);
   }
}
