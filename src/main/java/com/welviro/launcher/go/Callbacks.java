/*
 * Interface the model calls back through. The bind methods hand over the stored home-screen items
 * and lists of AppInfo, both the whole list and the per-change lists. isAllAppsLoaded lets the
 * model ask about the receiver's state.
 */
package com.welviro.launcher.go;

import java.util.ArrayList;

/**
 * Receives what the model's loader and package changes produce. The model calls these on the UI
 * thread.
 */
public interface Callbacks {
    void startBinding(int previousRunId);

    /** ItemInfo of containers -100 (desktop), -200 (dock), -300 (left-bar app tab); folders come with their contents. */
    void bindItems(ArrayList items);

    void finishBindingItems();

    /** AppInfo, the whole list. */
    void bindAllApplications(ArrayList apps);

    void bindAppsAdded(ArrayList apps);

    void bindAppsUpdated(ArrayList apps);

    void bindAppsRemoved(ArrayList apps);

    /** Apps of packages on storage that went away: out of the drawer's list only. */
    void bindAppsUnavailable(ArrayList apps);

    boolean isAllAppsLoaded();
}
