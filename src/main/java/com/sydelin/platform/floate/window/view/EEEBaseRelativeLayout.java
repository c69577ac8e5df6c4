/*
 * Holds one listener, replaced by each setChangedListener call (null removes it), and forwards
 * each configuration change to it.
 */
package com.sydelin.platform.floate.window.view;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

/** Root of the float button's window; tells its listener of configuration changes (rotation). */
public class EEEBaseRelativeLayout extends RelativeLayout {

    public interface ConfigurationChangedListener {
        void onConfigurationChanged(Configuration newConfig);
    }

    private ConfigurationChangedListener changedListener;

    public EEEBaseRelativeLayout(Context context) {
        super(context);
    }

    public void setChangedListener(ConfigurationChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The superclass handles the change before the listener is told.
        super.onConfigurationChanged(newConfig);
        if (changedListener != null) {
            changedListener.onConfigurationChanged(newConfig);
        }
    }
}
