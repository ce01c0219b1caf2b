/*
 * Exposes ScreenIndicator's point methods under the names used by the all-apps pager: one call
 * adds a dot, and the other selects the dot of the current page.
 */
package com.welviro.launcher.go.download;

import android.content.Context;
import android.util.AttributeSet;

import com.welviro.launcher.go.views.ScreenIndicator;

/**
 * The page dots of the all-apps drawer: views.ScreenIndicator under the drawer's names.
 */
public class ScreenIndicatorWidget extends ScreenIndicator {
    public ScreenIndicatorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addIndicator() {
        addPoint();
    }

    public final void setCurrentScreen(int screen) {
        setSelectedPoint(screen);
    }
}
