/*
 * Interface through which the Launcher and DragController reach the all-apps drawer. When a drag
 * ends, DragController calls onDragHover on a source that implements it. It passes the workspace
 * view and whether the drop was taken.
 */
package com.welviro.launcher.go;

import android.view.View;

import com.welviro.launcher.go.thememanager.ThemeResources;

import java.util.ArrayList;

/**
 * What the Launcher drives on the all-apps drawer: opening and closing, its app list, its theme and
 * the drag controller it starts drags with.
 */
public interface DropTarget {
    /** Fades the drawer in when progress is above 0.001, out otherwise. */
    void animateToProgress(float progress);

    void applyTheme(ThemeResources theme);

    void setDragController(DragController controller);

    /** A drag started here ended on view; success tells whether it was taken. */
    void onDragHover(View view, boolean success);

    boolean isVisibleEnough();

    void setLauncher(Launcher launcher);

    void togglePopup();

    void hidePopup();

    /** AppInfo, the whole list. */
    void setApps(ArrayList apps);

    /**
     * Like setApps, this and the next two take lists of AppInfo, here only the changed ones.
     */
    void addApps(ArrayList apps);

    void removeApps(ArrayList apps);

    void updateApps(ArrayList apps);
}
