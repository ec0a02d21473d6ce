package com.obvovik.im.datamodel.exception;

/**
 * An IM failure with the vendor's code (-1 when it came from an exception).
 */
public class IMException extends Exception {
    public final int code;

    public IMException(int code, String message) {
        super(message);
        this.code = code;
    }

    public IMException(Throwable cause) {
        super(cause);
        this.code = -1;
    }

    public static int getIMExceptionCode(Throwable e) {
        return e instanceof IMException ? ((IMException) e).code : -1;
    }
}
