/*
 * Passes every comparison to the model's APP_NAME_COMPARATOR, so the drawer's order by name
 * matches the model's order.
 */
package com.welviro.launcher.go;

import java.util.Comparator;

/**
 * Orders the drawer's apps by title, as the model orders its list.
 */
final class NameComparator implements Comparator {
    final AllAppsIpcs drawer;

    NameComparator(AllAppsIpcs drawer) {
        this.drawer = drawer;
    }

    @Override
    public final int compare(Object a, Object b) {
        return LauncherModel.APP_NAME_COMPARATOR.compare(a, b);
    }
}
