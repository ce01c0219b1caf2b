/*
 * Pages the all-apps grid through ScrollScreenView and stops page turning while the dragging flag
 * is set. With the flag true, touch events are never intercepted, so they stay with the child
 * under the finger. Pages stay frozen until the caller clears the flag again.
 */
package com.welviro.launcher.go.allapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welviro.launcher.go.download.ScreenIndicatorWidget;
import com.welviro.launcher.go.views.ScrollScreenView;

/**
 * The pager of the all-apps grid: one AppListGridView per page, with the page dots. While an app
 * is dragged the pages do not turn.
 */
public class AppsScrollScreenView extends ScrollScreenView {
    private boolean dragging;

    public AppsScrollScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setScreenIndicator(ScreenIndicatorWidget indicator) {
        setIndicator(indicator);
    }

    public final void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !dragging && super.onInterceptTouchEvent(event);
    }
}
