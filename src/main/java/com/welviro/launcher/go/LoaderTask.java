/*
 * Reads the saved layout into a new LoadResult off the UI thread. It then publishes the result on
 * the UI thread and notifies the launcher.
 */
package com.welviro.launcher.go;

import android.os.AsyncTask;

final class LoaderTask extends AsyncTask {
    final Launcher launcher;

    LoaderTask(Launcher parent){
        launcher = parent;
    }
    protected final Object doInBackground(Object[] params) {
        LoadResult result = new LoadResult();
        Launcher.readSavedLayout(launcher, result);
        return result;
    }

    protected final void onPostExecute(Object result) {
        // Stored in the static field before onLoadResult runs, because the launcher reads it from
        // there.
        Launcher.loadResult = (LoadResult)result;
        launcher.onLoadResult();

    }
}
