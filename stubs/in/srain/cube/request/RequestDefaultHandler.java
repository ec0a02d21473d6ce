// Replacement of the cube library's API (in.srain.cube), written from the app's callers: a request's result handler.
package in.srain.cube.request;

/**
 * T is what processOriginData makes of the response O; then onRequestFinish gets it, or onRequestFail the failure.
 */
public abstract class RequestDefaultHandler<T, O> implements RequestHandler<T, O> {

    @Override
    public T processOriginData(O originData) {
        return null;
    }

    @Override
    public void onRequestFinish(T data) {
    }

    @Override
    public void onRequestFail(FailData failData) {
    }
}
