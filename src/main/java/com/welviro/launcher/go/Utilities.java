/*
 * Static helpers with no instances; createIconBitmap only passes its arguments to BitmapUtils and
 * returns that result.
 */
package com.welviro.launcher.go;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Helpers of the model.
 */
final class Utilities {
    private Utilities() {
    }

    /** Draws the drawable into a launcher icon; see BitmapUtils. */
    static Bitmap createIconBitmap(Drawable icon, Context context) {
        return BitmapUtils.createIconBitmap(icon, context);
    }
}
