package com.talnora.tc.util.res.drawable;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talnora.core.tools.EfunLogUtil;

/**
 * Connection to the platform app's "game started" service, bound by EfunUIFunction.bindConnection.
 * The binding itself tells the platform app that this game runs; nothing is called on it.
 */
public class StartGameConnection implements ServiceConnection {

    private final String gamePackage;

    public StartGameConnection(Context context) {
        // Only the package name is kept, for the log lines.
        gamePackage = context.getPackageName();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        EfunLogUtil.logI("平台service已連接: " + name + " <- " + gamePackage);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the platform app's process goes away; the binding itself stays in place.
        EfunLogUtil.logI("平台service已斷開: " + name);
    }
}
