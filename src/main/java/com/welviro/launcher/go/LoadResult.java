/*
 * A plain holder with no locking of its own, written by a background thread and read on the UI
 * thread, with its fields accessed directly.
 */
package com.welviro.launcher.go;

/**
 * Filled off the UI thread and read on it: the saved layout of the home screen (LoaderTask), or a
 * change of its screens to be written to launcher.db (LoaderThread).
 */
final class LoadResult {
    int screenCount;
    int homeScreen;
    /** New screen of each old screen, -1 for a removed one; null when nothing is to be written. */
    int[] screenMap;
    /** The LoaderThread of the change before, which is to end first. */
    Thread previous;

    LoadResult() {
    }
}
