/*
 * Forwards each progress value to the launcher's progress view.
 */
package com.welviro.launcher.go;

final class ProgressListenerAdapter implements ProgressListener {
    final Launcher launcher;

    ProgressListenerAdapter(Launcher parent) {
        launcher = parent;
    }
    public final void onProgress(final int progress) {
        launcher.progressView.setProgress(progress);
    }
}
