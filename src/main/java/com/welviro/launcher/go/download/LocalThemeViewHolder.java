/*
 * Holds the three child views of a local theme row, so getView looks them up only when the row is
 * first inflated.
 */
package com.welviro.launcher.go.download;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 本地主题列表项的视图缓存 */
final class LocalThemeViewHolder {

	TextView nameView; // theme name
	ImageView iconView; // theme icon
	LinearLayout usedIconView; // the icon of using the theme
	
}
