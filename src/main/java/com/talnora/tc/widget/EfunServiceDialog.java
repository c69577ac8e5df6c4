package com.talnora.tc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.ui.view.CustomServiceView;
import com.talnora.tc.ui.view.cb.CustomServiceCallback;

/**
 * The customer-service page (CustomServiceView) in a dialog over the game, instead of the
 * EfunCustomerService activity. The context must be an Activity.
 */
public class EfunServiceDialog extends Dialog {

    /**
     * Dismiss runs onStop, and onStop destroys this view. A dismissed dialog therefore keeps a
     * destroyed page.
     */
    private final CustomServiceView serviceView;

    public EfunServiceDialog(final Context context, int theme, EfunCustomerServiceBean bean) {
        super(context, theme);
        serviceView = new CustomServiceView(context, bean, new CustomServiceCallback() {
            @Override
            public void onShow(Dialog dialog) {
                // The cast fails for a context that is not an Activity. A dialog shown over a
                // finishing activity has no window to attach to, so it is skipped then.
                if (!((Activity) context).isFinishing() && dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void finish() {
                // May come from the page's JavaScript thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing touches the window, so it has to run on the main thread.
                        dismiss();
                    }
                });
            }
        });
        setContentView(serviceView);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialog.onStop follows every dismiss, so the page is released on each close.
        serviceView.onDestroy();
    }
}
