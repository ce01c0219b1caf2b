/*
 * Callbacks for a page becoming selected and for the list being reset.
 */
package com.welviro.launcher.go.download;

public interface ListCallbacks {
   void onPageSelected(int position);

   void onReset();
}
