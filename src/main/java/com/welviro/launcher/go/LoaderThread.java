/*
 * Runs Launcher.writeScreenChange for the given LoadResult on its own named thread.
 */
package com.welviro.launcher.go;

final class LoaderThread extends Thread {
    final Launcher launcher;

    final LoadResult result;

    LoaderThread(Launcher parent, String name, LoadResult loadResult) {
        super(name);
        launcher = parent;
        result = loadResult;

    }
    public final void run() {
        Launcher.writeScreenChange(launcher, result);
    }
}
