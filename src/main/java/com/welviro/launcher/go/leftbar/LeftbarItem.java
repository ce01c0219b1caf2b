/*
 * Carries one extra field, label, on top of every ItemInfo field.
 */
package com.welviro.launcher.go.leftbar;

import com.welviro.launcher.go.ItemInfo;

/**
 * An item of a left bar page that is shown with a label under its icon.
 */
public class LeftbarItem extends ItemInfo {
    String label;
}
