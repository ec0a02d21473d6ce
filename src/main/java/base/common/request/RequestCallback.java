package base.common.request;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestHandler;

/**
 * A request handler that makes its result T from the response and handles it itself.
 */
public interface RequestCallback<T> extends RequestHandler<T, JsonData> {
}
