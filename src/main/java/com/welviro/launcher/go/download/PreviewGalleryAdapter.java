/*
 * Supplies ThemePreview's previewImages, a list of soft references to bitmaps, to a gallery as
 * images stretched to fill each item.
 */
package com.welviro.launcher.go.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

final class PreviewGalleryAdapter extends BaseAdapter
{
  final ThemePreview preview;
  private Context context;

  public PreviewGalleryAdapter(ThemePreview preview, Context context)
  {
    this.preview = preview;
    this.context = context;
  }

  @Override
  public final int getCount()
  {
    int i;
    if (this.preview.previewImages == null)
      i = 0;
    else
      i = this.preview.previewImages.size();
    return i;
  }

  @Override
  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ImageView imageView = new ImageView(this.context);
    // A new ImageView is made on every call and convertView is not reused. If the collector has
    // cleared a reference, get returns null and the item shows nothing.
    imageView.setImageBitmap((Bitmap)((SoftReference)this.preview.previewImages.get(position)).get());
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    return imageView;
  }
}
