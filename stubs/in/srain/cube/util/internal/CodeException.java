// Replacement of the cube library's API (in.srain.cube), written from the app's callers: an error with a numeric code.
package in.srain.cube.util.internal;

public class CodeException extends Exception {

    private final int mCode;

    public CodeException(String message) {
        this(message, 0);
    }

    public CodeException(String message, int code) {
        super(message);
        mCode = code;
    }

    public CodeException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        mCode = 0;
    }

    public int getCode() {
        return mCode;
    }
}
