package base.http;

import in.srain.cube.request.CustomNetworkException;

/**
 * Where an error code that the server answered goes (set once at start).
 */
public class ErrorRouter {

    public interface Handler {
        void handle(CustomNetworkException exception);
    }

    public static Handler errorHandler;
}
