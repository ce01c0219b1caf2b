package com.welviro.launcher.go.download;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes a saved wallpaper file into a small thumbnail off the UI thread.
 */
final class LocalThumbnailLoadTask extends AsyncTask {
    final LocalWallpaperAdapter adapter;
    private ImageView imageView;

    public LocalThumbnailLoadTask(LocalWallpaperAdapter paramLocalWallpaperAdapter, ImageView paramImageView) {
        this.adapter = paramLocalWallpaperAdapter;
        this.imageView = paramImageView;
    }

    /**
     * Any exception during decoding is logged and null is returned.
     */
    private static Bitmap loadBitmap(String[] paramArrayOfString) {
        Bitmap localObject1 = null;
        try {
            Bitmap localBitmap = ThemeUtils.decodeSampledBitmap(paramArrayOfString[0]);
            localObject1 = localBitmap;
            return localObject1;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return localObject1;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        String[] arrayOfString = (String[]) paramArrayOfObject;
        Bitmap localBitmap = loadBitmap(arrayOfString);
        return localBitmap;
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        Bitmap localBitmap = (Bitmap) paramObject;
        super.onPostExecute(localBitmap);
        // A failed decode leaves the ImageView unchanged, and so does a load that the row no longer
        // waits for.
        if ((this.imageView != null) && (this.imageView.getTag() == this) && (localBitmap != null))
            this.imageView.setImageBitmap(localBitmap);
    }
}
