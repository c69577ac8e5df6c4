package com.talnora.core.task;

import android.os.AsyncTask;

/**
 * An AsyncTask for one request: doInBackground does it and returns the response, onPostExecute
 * gets it on the UI thread. asyncExcute() starts it on the shared thread pool.
 */
public abstract class EfunRequestAsyncTask extends AsyncTask<String, Integer, String> {

    public void asyncExcute() {
        // The shared pool runs tasks in parallel; plain execute() would queue them one after
        // another.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
