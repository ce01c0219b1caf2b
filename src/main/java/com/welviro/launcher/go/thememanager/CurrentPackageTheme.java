/*
 * Builds the default theme from the host app's own package, reading drawables by the
 * WelviroDefaultTheme names.
 */
package com.welviro.launcher.go.thememanager;

import android.content.Context;

public final class CurrentPackageTheme extends WelviroDefaultTheme {
    public CurrentPackageTheme(Context context) {
        this(context.getPackageName(), context);
    }

    private CurrentPackageTheme(final String packageName, final Context context) {
        super(packageName, context);
    }
}
