/*
 * Loads the preview bitmap off the main thread and shows it in the given ImageView once done. Mode
 * 1 decodes a local file path; other modes fetch and decode through ThemeDataSource. Only the
 * first parameter is used.
 */
package com.welviro.launcher.go.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;

final class PreviewImageLoadTask extends AsyncTask {
   final WallpaperPreview preview;
   private ImageView imageView;

   public PreviewImageLoadTask(WallpaperPreview preview, ImageView imageView) {
      this.preview = preview;
      this.imageView = imageView;
   }

   private SoftReference loadPreview(String... sources) {
      SoftReference reference;
      // A missing file or any exception yields null, which onPostExecute skips, leaving the view
      // unchanged.
      if(this.preview.mode == 1) {
         try {
            File file = new File(sources[0]);
            if(file.exists()) {
               reference = new SoftReference(BitmapFactory.decodeFile(sources[0]));
               return reference;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         try {
            reference = new SoftReference(ThemeDataSource.fetchBitmapDecoded(sources[0]));
            return reference;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return null;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.loadPreview((String[])params);
   }

   @Override
   protected final void onPostExecute(Object result) {
      // The bitmap is held through a SoftReference, which the collector may clear under memory
      // pressure before it is read here.
      SoftReference reference = (SoftReference)result;
      super.onPostExecute(reference);
      if(this.imageView != null && reference != null) {
         this.imageView.setImageBitmap((Bitmap)reference.get());
      }
   }
}
