/*
 * Item with a display title and a drawable resource id, used for icon-only panel entries.
 */
package com.welviro.launcher.go.leftbar;

import com.welviro.launcher.go.ItemInfo;

public class IconEntry extends ItemInfo {
	String title;
	int iconRes;
}
