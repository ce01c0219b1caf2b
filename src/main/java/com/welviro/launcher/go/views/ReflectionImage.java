/*
 * An ImageView that, while reflection is on (the default), replaces any bitmap set through
 * setImageBitmap or setImageResource. The replacement is a composite: the original on top and a
 * fading, upside-down copy below it, 30% of the original's height. The constructor applies the
 * same composite to a bitmap drawable already set through layout attributes. setImageDrawable
 * bypasses reflection and sets the drawable unchanged.
 */
package com.welviro.launcher.go.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ReflectionImage extends ImageView
{
  private boolean reflectionEnabled;

  public ReflectionImage(Context context)
  {
    this(context, null, 0);
  }

  public ReflectionImage(Context context, AttributeSet attributeSet)
  {
    this(context, attributeSet, 0);
  }

  public ReflectionImage(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
    // The flag is set before the check, so construction always reflects an initial bitmap.
    this.reflectionEnabled = true;
    if (this.reflectionEnabled)
    {
      // The superclass constructor has already applied any source drawable from the attributes.
      // Only a BitmapDrawable is expected here.
      BitmapDrawable bitmapDrawable = (BitmapDrawable)getDrawable();
      if (bitmapDrawable != null)
      {
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap != null)
          drawReflection(bitmap);
      }
    }
  }

  // Draws the image with a fading mirrored copy, 30% of its height, below it
  private void drawReflection(Bitmap source)
  {
    int width = source.getWidth();
    int height = source.getHeight();

    Matrix flip = new Matrix();
    // Scaling y by -1 flips vertically, and createBitmap with this matrix yields an upside-down
    // copy of the same size.
    flip.preScale(1.0F, -1.0F);

    Bitmap mirrored = Bitmap.createBitmap(source, 0, 0, width, height, flip, false);

    // For example, a 100-pixel-tall image gives a 30-pixel reflection and a 130-pixel result.
    int reflectionHeight = (int)(height * 0.3);

    int totalHeight = height + reflectionHeight;
    Bitmap result = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    canvas.drawBitmap(source, 0.0F, 0.0F, null);

    float gapTop = height;
    float gapBottom = height;
    Paint gapPaint = new Paint();
    canvas.drawRect(0.0F, gapTop, width, gapBottom, gapPaint);
    // Only the top 30% of the mirrored copy fits below the original. For a 100-pixel image, that
    // shows original rows 99 down to 70.
    canvas.drawBitmap(mirrored, 0.0F, height, null);

    float fadeTop = source.getHeight();
    float fadeBottom = result.getHeight();

    // The gradient runs from alpha 0x70 (about 44%) at the top of the reflection to 0x10 (about
    // 6%) at the bottom. With DST_IN, the reflection's own pixels keep only that much opacity.
    LinearGradient fadeGradient = new LinearGradient(0.0F, fadeTop, 0.0F, fadeBottom, 0x70FFFFFF, 0x10FFFFFF, Shader.TileMode.CLAMP);
    Paint fadePaint = new Paint();
    fadePaint.setShader(fadeGradient);
    PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    fadePaint.setXfermode(xfermode);
    canvas.drawRect(0.0F, height, width, result.getHeight(), fadePaint);
    // The superclass method is called so the composite is not reflected a second time by the
    // override.
    super.setImageBitmap(result);
  }

  public final void setReflectionEnabled(boolean reflectionEnabled)
  {
    // This affects only later set calls; the image already shown stays as it is.
    this.reflectionEnabled = reflectionEnabled;
  }

  @Override
  public void setImageBitmap(Bitmap bitmap)
  {
    if (this.reflectionEnabled)
    {
      // With reflection on, a null bitmap leaves the current image as it is.
      if (bitmap != null)
        drawReflection(bitmap);
    }
    else
      super.setImageBitmap(bitmap);
  }

  @Override
  public void setImageDrawable(Drawable drawable)
  {
    super.setImageDrawable(drawable);
  }

  @Override
  public void setImageResource(int resId)
  {
    if (this.reflectionEnabled)
    {
      // The resource is decoded here to get a Bitmap. A resource that does not decode to one
      // leaves the image unchanged.
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
      if (bitmap != null)
        drawReflection(bitmap);
    }
    else
      super.setImageResource(resId);
  }
}
