// Replacement of the cube library's API (in.srain.cube), written from the app's callers: an error code the server answered.
package in.srain.cube.request;

public class CustomNetworkException extends Exception {

    private final int mCode;

    public CustomNetworkException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
