package com.welviro.launcher.go;

final class LoaderThread extends Thread {
    final Launcher launcher;

    final LoadResult result;

    LoaderThread(Launcher paramLauncher, String paramString, LoadResult paramLoadResult) {
        // The string only names the thread; run fills result on that thread.
        super(paramString);
        launcher = paramLauncher;
        result = paramLoadResult;

    }
    public final void run() {
        Launcher.writeScreenChange(launcher, result);
    }
}
