/*
 * setRequestBean must come before execute. execute wraps the current bean in a Commend, runs it on
 * a background thread, and hands that same Commend, now holding any response, to the callback on
 * the UI thread.
 */
package com.sydelin.platform.http;

import android.content.Context;

import com.sydelin.platform.http.request.BaseRequestBean;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.talnora.core.task.EfunRequestAsyncTask;

/** Sends a platform request in the background and calls back on the UI thread. */
public class RequestProxy {

    private final Context context;
    private BaseRequestBean requestBean;

    public RequestProxy(Context context) {
        this.context = context;
    }

    public void setRequestBean(BaseRequestBean requestBean) {
        this.requestBean = requestBean;
    }

    public void execute(final CommendCallBack callBack) {
        // This is built on the calling thread, so a later setRequestBean does not change a request
        // already running.
        final Commend commend = new Commend(context, requestBean);
        new EfunRequestAsyncTask() {
            @Override
            protected String doInBackground(String... params) {
                commend.execute();
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // With a null callback the request is still sent, but its result is dropped.
                if (callBack != null) {
                    callBack.cmdCallBack(commend);
                }
            }
        }.asyncExcute();
    }
}
