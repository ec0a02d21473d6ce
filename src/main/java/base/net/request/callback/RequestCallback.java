package base.net.request.callback;

import in.srain.cube.request.RequestHandler;

/**
 * A request handler that makes its result T from the response, typed as Object.
 */
public interface RequestCallback<T> extends RequestHandler<T, Object> {
}
