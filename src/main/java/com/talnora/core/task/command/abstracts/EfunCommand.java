package com.talnora.core.task.command.abstracts;

import com.talnora.core.task.EfunCommandCallBack;

import java.io.Serializable;

/**
 * A unit of background work (usually one server request) run by EfunCommandExecute: execute() does
 * the work, getResponse() gives its result, the callback hears when it is done, and the command
 * message is shown in a progress dialog while it runs.
 */
public abstract class EfunCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String commandMsg;
    /**
     * Transient: a deserialized command has no callback and finishes silently.
     */
    private transient EfunCommandCallBack callback;

    /**
     * May throw; EfunCommandExecute logs the exception and still calls the callback.
     */
    public abstract void execute() throws Exception;

    public abstract String getResponse();

    public void setCommandMsg(String msg) {
        this.commandMsg = msg;
    }

    public String getCommandMsg() {
        return commandMsg;
    }

    public void setCallback(EfunCommandCallBack cb) {
        this.callback = cb;
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }
}
