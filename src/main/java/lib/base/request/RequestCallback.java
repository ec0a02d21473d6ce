package lib.base.request;

import in.srain.cube.request.RequestDefaultHandler;

/**
 * The request handler class whose callers type the response and the result as Object.
 */
public abstract class RequestCallback extends RequestDefaultHandler<Object, Object> {
}
