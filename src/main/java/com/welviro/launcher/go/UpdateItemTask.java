/*
 * Holds one update and performs it when run.
 */
package com.welviro.launcher.go;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Updates one row of the favorites on the model's worker thread.
 */
final class UpdateItemTask implements Runnable {
    private final ContentResolver resolver;
    private final Uri uri;
    private final ContentValues values;

    UpdateItemTask(ContentResolver resolver, Uri uri, ContentValues values) {
        this.resolver = resolver;
        this.uri = uri;
        this.values = values;
    }

    @Override
    public void run() {
        // No selection is passed, so the uri alone picks the rows; a favorites/<id> uri limits the
        // update to that row through SqlArguments.
        resolver.update(uri, values, null, null);
    }
}
