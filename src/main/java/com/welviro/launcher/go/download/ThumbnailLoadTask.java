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

  public ThumbnailLoadTask(ThemeBrowseAdapter paramThemeBrowseAdapter, ImageView paramImageView)
  {
    this.adapter = paramThemeBrowseAdapter;
    this.imageView = paramImageView;
  }

  /**
   * Only the first URL is used. Any exception from the fetch is logged and null is returned.
   */
  private static SoftReference loadSoftBitmap(String[] paramArrayOfString)
  {
    Object localObject1 = null;
    try
    {
      SoftReference localSoftReference1 = new SoftReference(ThemeDataSource.fetchBitmap(paramArrayOfString[0]));
      localObject1 = localSoftReference1;
      return (SoftReference)localObject1;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return (SoftReference)localObject1;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    String[] arrayOfString = (String[])paramArrayOfObject;
    SoftReference localSoftReference = loadSoftBitmap(arrayOfString);
    return localSoftReference;
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    SoftReference localSoftReference = (SoftReference)paramObject;
    super.onPostExecute(localSoftReference);
    // A null reference means the fetch failed and the view stays blank. A collected bitmap makes
    // get() return null, which clears the image. A row bound to another theme since keeps its icon.
    if ((this.imageView != null) && (this.imageView.getTag() == this) && (localSoftReference != null))
      this.imageView.setImageBitmap((Bitmap)localSoftReference.get());
  }
}
