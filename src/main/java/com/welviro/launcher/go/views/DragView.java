/*
 * Snapshots a grid cell into a semi-transparent bitmap and moves it in the grid's overlay: show
 * adds it at the touch point, moveTo follows the finger, and remove takes it off.
 */
package com.welviro.launcher.go.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * A see-through copy of a grid cell that follows the finger, drawn over the grid.
 */
final class DragView
{
  private final DragGridView grid;
  private final BitmapDrawable drawable;
  private int offsetX;
  private int offsetY;

  DragView(DragGridView grid, Context context, View child)
  {
    this.grid = grid;
    // The snapshot uses the child's current size, so the child must already be laid out; a zero
    // width or height makes createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
    child.draw(new Canvas(bitmap));
    this.drawable = new BitmapDrawable(context.getResources(), bitmap);
    this.drawable.setAlpha(0xB0);
  }

  /** The distance from the touch point to the copy's top left corner. */
  final void setOffset(int dx, int dy)
  {
    this.offsetX = dx;
    this.offsetY = dy;
  }

  final void show(int x, int y)
  {
    moveTo(x, y);
    this.grid.getOverlay().add(this.drawable);
  }

  /** Moves the copy to the touch point (x, y) in the grid. */
  final void moveTo(int x, int y)
  {
    // With the touch at (100, 200) and an offset of (-30, -40), the copy's top left corner is at
    // (70, 160) and it extends by the bitmap's size.
    int left = x + this.offsetX;
    int top = y + this.offsetY;
    this.drawable.setBounds(left, top, left + this.drawable.getBitmap().getWidth(),
        top + this.drawable.getBitmap().getHeight());
    this.grid.invalidate();
  }

  final void remove()
  {
    this.grid.getOverlay().remove(this.drawable);
  }
}
