package com.welviro.launcher.go.download;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Loads one online thumbnail off the UI thread and sets it on the ImageView the task was created
 * for.
 */
final class ThumbnailLoadTask extends AsyncTask
{
  final ThemeBrowseAdapter adapter;
  private ImageView imageView;

  public ThumbnailLoadTask(ThemeBrowseAdapter adapter, ImageView imageView)
  {
    this.adapter = adapter;
    this.imageView = imageView;
  }

  /**
   * Only the first URL is used. Any exception from the fetch is logged and null is returned.
   */
  private static SoftReference loadSoftBitmap(String[] urls)
  {
    try
    {
      return new SoftReference(ThemeDataSource.fetchBitmap(urls[0]));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return loadSoftBitmap((String[])params);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    SoftReference reference = (SoftReference)result;
    super.onPostExecute(reference);
    // A null reference means the fetch failed and the view stays blank. A collected bitmap makes
    // get() return null, which clears the image. A row bound to another theme since keeps its icon.
    if ((this.imageView != null) && (this.imageView.getTag() == this) && (reference != null))
      this.imageView.setImageBitmap((Bitmap)reference.get());
  }
}
