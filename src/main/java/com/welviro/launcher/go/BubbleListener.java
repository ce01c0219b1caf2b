package com.welviro.launcher.go;

/**
 * Set on a BubbleTextView to be told of its presses.
 */
interface BubbleListener {
}
