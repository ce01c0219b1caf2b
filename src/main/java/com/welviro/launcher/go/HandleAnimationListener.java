package com.welviro.launcher.go;

import android.view.animation.Animation;

/**
 * Ends the tap animation of a BubbleTextView by clearing its pressed state.
 */
final class HandleAnimationListener implements Animation.AnimationListener {
    final BubbleTextView view;

    HandleAnimationListener(BubbleTextView view) {
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation) {
        view.pressed = false;
        view.longPressed = false;
        view.invalidate();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
