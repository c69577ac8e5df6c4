package com.talnora.core.exception;

/**
 * Unchecked SDK error with a code and a message for the player or the log.
 */
public class EfunException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int code;
    private final String efunMsg;

    public EfunException(int code, String efunMsg) {
        // The message carries the code. Code 1002 with "timeout" gives "1002: timeout", while
        // getEfunMsg keeps the text alone.
        super(code + ": " + efunMsg);
        this.code = code;
        this.efunMsg = efunMsg;
    }

    public int getCode() {
        return code;
    }

    public String getEfunMsg() {
        return efunMsg;
    }
}
