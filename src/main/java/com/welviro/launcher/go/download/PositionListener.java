/*
 * Callback notified with the new position whenever it changes.
 */
package com.welviro.launcher.go.download;

public interface PositionListener {
   void onPositionChanged(int position);
}
