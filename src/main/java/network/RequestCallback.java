package network;

import in.srain.cube.request.RequestHandler;

/**
 * A request handler whose callers type the response and the result as Object.
 */
public interface RequestCallback extends RequestHandler<Object, Object> {
}
