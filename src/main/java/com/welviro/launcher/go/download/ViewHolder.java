package com.welviro.launcher.go.download;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches an online theme row's child views so that recycled rows skip findViewById lookups.
 */
final class ViewHolder
{
  Button downloadButton;
  ImageView iconView;
  TextView authorView;
  TextView nameView;
  TextView sizeView;
}
