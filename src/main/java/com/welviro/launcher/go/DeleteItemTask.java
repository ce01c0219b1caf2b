/*
 * Holds a resolver and one row's URI and, when run, deletes that row with no extra selection, so
 * the deletion can be queued away from the UI thread.
 */
package com.welviro.launcher.go;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Deletes one row of the favorites on the model's worker thread.
 */
final class DeleteItemTask implements Runnable {
    private final ContentResolver resolver;
    private final Uri uri;

    DeleteItemTask(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public void run() {
        resolver.delete(uri, null, null);
    }
}
