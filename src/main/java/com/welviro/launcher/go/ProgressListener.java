/*
 * One callback that takes the progress of a long task as a percentage.
 */
package com.welviro.launcher.go;

/**
 * Told of the progress of a long task, in percent.
 */
public interface ProgressListener {
    void onProgress(int progress);
}
