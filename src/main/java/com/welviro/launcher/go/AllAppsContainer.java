package com.welviro.launcher.go;

/**
 * A view that lists apps and hands them to the DragController as a drag source.
 */
public interface AllAppsContainer {
    /** Shows the list again from its current data. */
    void refresh();
}
