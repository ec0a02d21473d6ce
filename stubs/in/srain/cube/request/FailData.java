// Replacement of the cube library's API (in.srain.cube), written from the app's callers: why a request failed.
package in.srain.cube.request;

public class FailData {

    private final Object mRequest;
    private final Exception mException;

    private FailData(Object request, Exception exception) {
        mRequest = request;
        mException = exception;
    }

    public static FailData fromException(Object request, Throwable exception) {
        return new FailData(request, exception == null || exception instanceof Exception
                ? (Exception) exception : new RuntimeException(exception));
    }

    /** The response parsed to nothing. */
    public static FailData fromNullObject(Object request) {
        return new FailData(request, new IllegalStateException("no data"));
    }

    public Exception getException() {
        return mException;
    }

    public Object getRequest() {
        return mRequest;
    }
}
