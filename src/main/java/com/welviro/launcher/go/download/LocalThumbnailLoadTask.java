/*
 * Decodes a downloaded wallpaper file into a small thumbnail off the UI thread and shows it in a
 * row's ImageView. LocalWallpaperAdapter tags the ImageView with the task before running it with a
 * one-element path array. onPostExecute sets the bitmap only while that tag still names this task.
 */
package com.welviro.launcher.go.download;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

final class LocalThumbnailLoadTask extends AsyncTask {
    final LocalWallpaperAdapter adapter;
    private ImageView imageView;

    public LocalThumbnailLoadTask(LocalWallpaperAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    /**
     * Only the first path is used. Any exception, such as an unreadable file, is printed and turns
     * into a null result.
     */
    private static Bitmap loadBitmap(String[] paths) {
        try {
            return ThemeUtils.decodeSampledBitmap(paths[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadBitmap((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        // A failed decode leaves the ImageView unchanged, and so does a load that the row no longer
        // waits for.
        if ((this.imageView != null) && (this.imageView.getTag() == this) && (bitmap != null))
            this.imageView.setImageBitmap(bitmap);
    }
}
