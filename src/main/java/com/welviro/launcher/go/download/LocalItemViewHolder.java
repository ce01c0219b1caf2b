package com.welviro.launcher.go.download;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a local wallpaper row's child views so that recycled rows skip findViewById.
 */
final class LocalItemViewHolder
{
  ImageView iconView;
  TextView nameView;
  LinearLayout usedIcon;
}
