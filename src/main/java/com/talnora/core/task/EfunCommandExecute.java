package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

/**
 * Runs commands on a background thread, with a progress dialog showing the command message while
 * it runs (when the context is an Activity and there is a message), then calls the command's
 * callback on the UI thread, also after the command threw (the exception is logged).
 */
public class EfunCommandExecute {

    /**
     * One shared instance; it keeps no per-command state, so concurrent commands do not interfere.
     */
    private static final EfunCommandExecute INSTANCE = new EfunCommandExecute();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EfunCommandExecute() {
    }

    public static EfunCommandExecute getInstance() {
        return INSTANCE;
    }

    public void asynExecute(final Context context, final EfunCommand command) {
        if (command == null) {
            return;
        }
        // A one-slot array lets the UI-thread runnables set and read the dialog; it stays null
        // when no dialog is shown.
        final ProgressDialog[] dialog = new ProgressDialog[1];
        // Shown first on the UI thread; the finish below is queued after it, so it always finds it.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dialog[0] = showDialog(context, command.getCommandMsg());
            }
        });
        // A new daemon thread per command, so a pending command never keeps the process alive.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                } catch (Throwable e) {
                    EfunLogUtil.logE(command.getClass().getName() + " failed: " + e);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(dialog[0]);
                        EfunCommandCallBack callback = command.getCallback();
                        if (callback != null) {
                            callback.cmdCallBack(command);
                        }
                    }
                });
            }
        }, "EfunCommand-" + command.getClass().getSimpleName());
        worker.setDaemon(true);
        worker.start();
    }

    private void runOnMain(Runnable r) {
        // Already on the main thread: show at once, so the dialog exists before the worker can
        // post its finish.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private static ProgressDialog showDialog(Context context, String msg) {
        if (!(context instanceof Activity) || EfunStringUtil.isEmpty(msg)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return null;
        }
        // Showing can throw when the activity's window is no longer valid; the command then runs
        // without a dialog.
        try {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(msg);
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        } catch (RuntimeException e) {
            EfunLogUtil.logW("progress dialog not shown: " + e);
            return null;
        }
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog == null) {
            return;
        }
        // Dismissing can throw once the activity is gone; the callback below must still run.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            EfunLogUtil.logW("progress dialog not dismissed: " + e);
        }
    }
}
