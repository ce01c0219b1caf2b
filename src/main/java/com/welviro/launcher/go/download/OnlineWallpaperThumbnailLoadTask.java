/*
 * Fetches one preview bitmap off the UI thread through ThemeDataSource.fetchBitmap and then puts
 * it into the row's ImageView. The result is applied only if the ImageView's theme_browse_icon tag
 * still names this task, so a recycled row keeps the picture of its newest load.
 */
package com.welviro.launcher.go.download;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welviro.launcher.go.R;

import java.lang.ref.SoftReference;

final class OnlineWallpaperThumbnailLoadTask extends AsyncTask {
   final OnlineWallpaperAdapter adapter;
   private ImageView imageView;

   public OnlineWallpaperThumbnailLoadTask(OnlineWallpaperAdapter adapter, ImageView imageView) {
      this.adapter = adapter;
      this.imageView = imageView;
   }

   private static SoftReference loadBitmap(String... urls) {
      SoftReference reference;
      try {
         String url = urls[0];
         reference = new SoftReference(ThemeDataSource.fetchBitmap(url));
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }

      return reference;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return loadBitmap((String[])params);
   }

   @Override
   protected final void onPostExecute(Object result) {
      SoftReference reference = (SoftReference)result;
      super.onPostExecute(reference);
      // reference.get() can be null if no bitmap was made or the bitmap was collected; setting
      // that clears the icon.
      if(this.imageView != null && this.imageView.getTag(R.id.theme_browse_icon) == this && reference != null) {
         this.imageView.setImageBitmap((Bitmap)reference.get());
      }
   }
}
