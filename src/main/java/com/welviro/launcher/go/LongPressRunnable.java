/*
 * When run, sets the view's longPressed flag to the opposite of its pressed flag, keeping no state
 * besides the view.
 */
package com.welviro.launcher.go;

/**
 * Posted on a press of a BubbleTextView: after the long-press timeout it notes whether the press
 * is still held.
 */
final class LongPressRunnable implements Runnable {
    final BubbleTextView view;

    LongPressRunnable(BubbleTextView view) {
        this.view = view;
    }

    public final void run() {
        view.longPressed = !view.pressed;
    }
}
