/*
 * Hides the leftbar panel when the user flings left faster than 500 pixels per second while moving
 * vertically slower than 500, then defers to the default handling for the result.
 */
package com.welviro.launcher.go.leftbar;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener
{
  final Leftbar leftbar;

  FlingListener(Leftbar leftbar)
  {
    super();
    this.leftbar = leftbar;
  }

  @Override
  public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
  {
    // a fast horizontal fling to the left hides the panel
    if ((velocityX < -500.0F) && (Math.abs(velocityY) < 500.0F))
      this.leftbar.hidePanel();
    // The base class returns false here, so the fling is never reported as consumed.
    return super.onFling(downEvent, moveEvent, velocityX, velocityY);
  }
}
