/*
 * Draws a private copy of the dragged bitmap inside the Launcher's drag layer and moves it by
 * translation, with no relayout. Its context must be the Launcher, since show reaches the drag
 * layer through it. show must come before move, because move measures against the parent.
 */
package com.welviro.launcher.go;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The image that follows the finger during a drag, drawn over the Launcher's window.
 */
public class DragView extends View {
    private final Bitmap bitmap;
    private final int offsetX;
    private final int offsetY;
    private Paint paint;

    /**
     * The bitmap is copied, so the caller may recycle it. (offsetX, offsetY) is the point of the
     * bitmap that stays under the finger.
     */
    public DragView(Context context, Bitmap bitmap, int offsetX, int offsetY) {
        super(context);
        // An immutable copy, so recycling the caller's bitmap cannot affect what is drawn.
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /** Adds the view to the Launcher's drag layer with the finger at (x, y). */
    public void show(int x, int y) {
        ViewGroup layer = ((Launcher) getContext()).dragLayer;
        // Sized to the bitmap exactly; position comes only from the translation set in move.
        layer.addView(this, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        move(x, y);
    }

    /** Puts the image under the finger at (x, y), in window coordinates. */
    public void move(int x, int y) {
        int[] loc = new int[2];
        ((View) getParent()).getLocationInWindow(loc);
        setTranslationX(x - offsetX - loc[0]);
        setTranslationY(y - offsetY - loc[1]);
    }

    /** A paint tints the image (e.g. over the delete zone); null draws it plainly. */
    public void setPaint(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    public void remove() {
        // Does nothing when not attached, so removing twice has no effect.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
