package core.request;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

/**
 * The request handler class that makes its result T from the response.
 */
public abstract class RequestCallback<T> extends RequestDefaultHandler<T, JsonData> {
}
