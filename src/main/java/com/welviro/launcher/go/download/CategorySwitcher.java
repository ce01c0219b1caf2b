/*
 * Shows one child page at a time and tells a single PositionListener which index is now shown, so
 * the owning browse screen can update its tabs and load on demand.
 */
package com.welviro.launcher.go.download;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * The pages of a browse screen, one shown at a time: 0 the local list, 1 the online list.
 */
public class CategorySwitcher extends ViewAnimator {
    private PositionListener positionListener;

    public CategorySwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    void switchTo(int index) {
        setDisplayedChild(index);
        // Without a listener the page still changes; only the notification is skipped.
        if (positionListener != null) {
            positionListener.onPositionChanged(index);
        }
    }
}
