/*
 * Renders drawables into square bitmaps of the system's launcher icon size. The longer side fills
 * the square and the shorter side is centred, so the aspect ratio is kept.
 */
package com.welviro.launcher.go;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Draws drawables into icon bitmaps.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The size of a launcher icon in pixels. */
    static int getIconSize(Context context) {
        return context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }

    /**
     * Draws the drawable into a square bitmap of the launcher icon size, keeping its aspect ratio;
     * null for a null drawable.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        if (icon == null) {
            return null;
        }
        int size = getIconSize(context);
        int width = icon.getIntrinsicWidth();
        int height = icon.getIntrinsicHeight();
        int w = size;
        int h = size;
        // Example with size 48 and a 96x48 drawable: width is larger, so h = 48*48/96 = 24, and
        // the image is drawn 48x24 at top 12. A drawable with no intrinsic size (-1) fills the
        // whole square. Math.max keeps a very thin side at least one pixel.
        if (width > 0 && height > 0) {
            if (width > height) {
                h = Math.max(1, size * height / width);
            } else if (height > width) {
                w = Math.max(1, size * width / height);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int left = (size - w) / 2;
        int top = (size - h) / 2;
        icon.setBounds(left, top, left + w, top + h);
        icon.draw(canvas);
        // Detaches the bitmap from the canvas once drawing is done; the bitmap itself is returned
        // intact.
        canvas.setBitmap(null);
        return bitmap;
    }
}
