package com.talnora.invite.task;

import android.content.Context;

import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * Runs one invite command in the background; its callback hears the result on the UI thread.
 */
public class TaskExcuter {

    private final Context context;
    private final EfunCommand command;

    public TaskExcuter(Context context, EfunCommand command) {
        this.context = context;
        this.command = command;
    }

    /**
     * Returns at once without waiting; the result comes to the command's callback, not to the
     * caller.
     */
    public void asyncExcute() {
        EfunCommandExecute.getInstance().asynExecute(context, command);
    }
}
