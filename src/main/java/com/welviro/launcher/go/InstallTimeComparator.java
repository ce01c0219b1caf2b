package com.welviro.launcher.go;

import java.util.Comparator;

/**
 * Orders the drawer's apps by install or update time, the newest first.
 */
final class InstallTimeComparator implements Comparator {
    final AllAppsIpcs drawer;

    InstallTimeComparator(AllAppsIpcs drawer) {
        this.drawer = drawer;
    }

    @Override
    public final int compare(Object a, Object b) {
        long t1 = ((AppInfo) a).lastUpdateTime;
        long t2 = ((AppInfo) b).lastUpdateTime;
        return t1 < t2 ? 1 : (t1 > t2 ? -1 : 0);
    }
}
