/*
 * Turns a long press on the grid into a drag: the press point is mapped to a position, and
 * DragGridView.startDrag runs only when that position holds an enabled cell.
 */
package com.welviro.launcher.go.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A long press on an item of the grid starts dragging it; every other gesture is left to the grid.
 */
final class DragGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final DragGridView grid;

  DragGestureListener(DragGridView grid)
  {
    this.grid = grid;
  }

  @Override
  public final void onLongPress(MotionEvent event)
  {
    // Gaps (-1) and cells that are not items, such as the screen manager's add cell, stay put.
    int position = this.grid.pointToPosition((int)event.getX(), (int)event.getY());
    if ((position != -1) && this.grid.getAdapter().isEnabled(position))
      this.grid.startDrag();
  }
}
