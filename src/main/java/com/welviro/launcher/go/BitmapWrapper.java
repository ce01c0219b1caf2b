/*
 * Wraps a bitmap as a BitmapDrawable with no added behaviour, so a bitmap icon can go wherever a
 * Drawable is expected.
 */
package com.welviro.launcher.go;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap given as a drawable, so that it can be drawn into an icon.
 */
final class BitmapWrapper extends BitmapDrawable {
    BitmapWrapper(Bitmap bitmap) {
        super(bitmap);
    }
}
