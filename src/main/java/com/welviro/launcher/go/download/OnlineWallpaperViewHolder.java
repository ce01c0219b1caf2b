/*
 * Caches the child views of an online wallpaper row; stored as the row's tag so recycled rows skip
 * findViewById.
 */
package com.welviro.launcher.go.download;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class OnlineWallpaperViewHolder {
   Button actionButton;
   TextView authorView;
   ImageView iconView;
   TextView sizeView;
   TextView titleView;
}
