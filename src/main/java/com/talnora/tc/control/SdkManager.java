package com.talnora.tc.control;

import android.content.Context;

import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Base of the login controller: takes page requests, runs them, and reports each finished request
 * as a status (the request's type) to the Response observers of the page container.
 */
public abstract class SdkManager {

    /** The game's login listener, shared by every manager instance. */
    private static OnEfunLoginListener efunLoginListener;

    /** The manager built last: a new Response reports for it (see Response). Weak: no leak. */
    private static WeakReference<SdkManager> newestManager;

    /**
     * The last request's context and request. repeatSdkRequest needs both to be non-null, while
     * sdkNotifyChange needs only the request.
     */
    protected Context tempContext;

    protected Request tempRequest;

    /** The Responses built while this manager was the newest one. */
    private final List<Response> responses = new ArrayList<Response>();

    /**
     * Each new manager becomes the newest, so Responses built after this point report to it and
     * not to an older manager.
     */
    public SdkManager() {
        newestManager = new WeakReference<SdkManager>(this);
    }

    /**
     * A page's entry point. repeatSdkRequest goes straight to startSdkRequest, so it skips
     * whatever this method does first.
     */
    public abstract void sdkRequest(Context context, Request request);

    protected abstract void startSdkRequest(Context context, Request request);

    public abstract String sdkClauseContent(Context context);

    /** Tells this manager's Responses that the last request finished: status = its type. */
    protected void sdkNotifyChange() {
        // With no request yet there is no status to report, so no observer is told anything.
        if (tempRequest == null) {
            return;
        }
        int status = tempRequest.getRequestType();
        // A copy, so an observer may build a new Response while being told.
        for (Response response : new ArrayList<Response>(responses)) {
            // The status is set before notifying, so an observer reading getStatus() in update
            // sees the new value.
            response.setStatus(status);
            response.notifyStatus();
        }
    }

    /** Runs the last request again, e.g. once the permissions it waited for are granted. */
    public void repeatSdkRequest() {
        if (tempContext != null && tempRequest != null) {
            startSdkRequest(tempContext, tempRequest);
        }
    }

    /**
     * Static, so there is one listener for all managers, and a later call replaces the earlier
     * one.
     */
    public static void setEfunLoginListener(OnEfunLoginListener listener) {
        efunLoginListener = listener;
    }

    public static OnEfunLoginListener getEfunLoginListener() {
        return efunLoginListener;
    }

    /** One request from a page: its type, its input values and who hears a login result. */
    public static class Request {

        private int requestType;

        /**
         * May be null: guest and Baha login send no values. The order of the values depends on the
         * request type.
         */
        private String[] contentValues;

        private RequestLinstener requestLinstener;

        public int getRequestType() {
            return requestType;
        }

        public void setRequestType(int requestType) {
            this.requestType = requestType;
        }

        public String[] getContentValues() {
            return contentValues;
        }

        public void setContentValues(String[] contentValues) {
            this.contentValues = contentValues;
        }

        public RequestLinstener getRequestLinstener() {
            return requestLinstener;
        }

        public void setRequestLinstener(RequestLinstener requestLinstener) {
            this.requestLinstener = requestLinstener;
        }

        /** Hears whether a login request succeeded. */
        public interface RequestLinstener {
            void onRequestResult(boolean isSuccess);
        }
    }

    /**
     * The status its observers are told. A new Response reports for the manager built last (a page
     * container builds its manager, then its Response), so requests sent through that manager reach
     * it, and a closed container's observers hear nothing from later managers.
     */
    public static class Response extends Observable {

        private int status;

        public Response() {
            // If the weak reference was cleared, or no manager was ever built, this Response
            // belongs to none and is never notified.
            SdkManager manager = newestManager == null ? null : newestManager.get();
            if (manager != null) {
                manager.responses.add(this);
            }
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private void notifyStatus() {
            // Observable.notifyObservers does nothing unless setChanged was called first.
            setChanged();
            notifyObservers();
        }
    }
}
