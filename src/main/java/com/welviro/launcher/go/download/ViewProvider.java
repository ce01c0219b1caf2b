/*
 * Supplies the view shown at a given position.
 */
package com.welviro.launcher.go.download;

import android.view.View;

public interface ViewProvider {
   View getViewAt(int position);
}
