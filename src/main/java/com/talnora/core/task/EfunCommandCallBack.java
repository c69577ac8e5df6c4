package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * Told on the UI thread that a command has run; read its result with command.getResponse().
 */
public interface EfunCommandCallBack {
    /**
     * Called on the main looper after execute() returned or threw.
     */
    void cmdCallBack(EfunCommand command);
}
