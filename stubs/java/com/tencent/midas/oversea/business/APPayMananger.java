/* Stand-in for the Midas billing SDK's pay manager: the pay in progress (its channel and message handler). */
package com.tencent.midas.oversea.business;

import android.content.Context;
import android.os.Handler;

import com.tencent.midas.oversea.business.payhub.APBasePayChannel;

public class APPayMananger {
    private static final APPayMananger INSTANCE = new APPayMananger();
    private Context applicationContext;
    private APBasePayChannel curChannel;
    private Handler curHandler;

    public static APPayMananger singleton() {
        return INSTANCE;
    }

    /** Starts (or, with nulls, ends) the pay in progress. */
    public void setCurrent(Context context, APBasePayChannel channel, Handler handler) {
        applicationContext = context;
        curChannel = channel;
        curHandler = handler;
    }

    public APBasePayChannel getCurChannel() {
        return curChannel;
    }

    public Handler getCurHandler() {
        return curHandler;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
