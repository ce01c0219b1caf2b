/*
 * Turns long presses and single taps on a ContentLayout into item positions with pointToPosition
 * and passes them to onItemLongPress or onItemTap. A position of -1 means no item is under the
 * touch, and that touch is dropped.
 */
package com.welviro.launcher.go.leftbar;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ContentGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ContentLayout layout;

    ContentGestureListener(ContentLayout contentLayout) {
        this.layout = contentLayout;
    }

    public final void onLongPress(MotionEvent e) {
       super.onLongPress(e);
       // The casts truncate coordinates to whole pixels, so 12.7 becomes 12.
       int x = (int)e.getX();
       int y = (int)e.getY();
       int position = this.layout.pointToPosition(x, y);
       if (position != -1) {
           this.layout.onItemLongPress(position);
       }
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        int x = (int)e.getX();
        int y = (int)e.getY();
        int position = this.layout.pointToPosition(x, y);
        if (position != -1) {
            this.layout.onItemTap(position);
        }
        
        // The log runs on every tap, including when the position is -1.
        Log.d("onSingleTapUp", "mCurrentTouchPosition"+position);
        return super.onSingleTapUp(e);
    }
}
