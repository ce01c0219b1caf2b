/*
 * Compares two AppInfo by title through LauncherModel's shared collator, treating a null title as
 * an empty string; any other object fails the cast.
 */
package com.welviro.launcher.go;

import java.util.Comparator;

/**
 * Orders AppInfo by title in the locale's collation.
 */
final class AppNameComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        CharSequence t1 = ((AppInfo) a).title;
        CharSequence t2 = ((AppInfo) b).title;
        return LauncherModel.sCollator.compare(t1 == null ? "" : t1.toString(), t2 == null ? "" : t2.toString());
    }
}
