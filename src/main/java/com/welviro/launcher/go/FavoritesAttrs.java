/*
 * Gives the styleable index arrays from R under other names; the numbers in the comments are
 * positions in these arrays for TypedArray lookups.
 */
package com.welviro.launcher.go;

/**
 * The attribute sets read with obtainStyledAttributes (res/values/attrs.xml).
 */
public final class FavoritesAttrs {
    /** The entries of default_workspace: 0 className, 1 packageName, 2 screen, 3 x, 4 y, 5 spanX, 6 spanY, 10 components. */
    public static final int[] ATTRS = R.styleable.Favorite;

    /** views.ScreenIndicator: 0 pointStyle. */
    public static final int[] screenIndicator = R.styleable.ScreenIndicator;

    private FavoritesAttrs() {
    }
}
