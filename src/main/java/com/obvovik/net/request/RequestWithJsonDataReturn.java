package com.obvovik.net.request;

import com.obvovik.base.net.request.JsonEventRequest;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestHandler;
import request.listener.RequestFinishListener;

/**
 * A request whose handler makes the result from the response; it posts no event class of its own.
 */
public class RequestWithJsonDataReturn<T, O> extends JsonEventRequest<T> {

    public RequestWithJsonDataReturn() {
        super(null, null);
    }

    /** The handler makes the result; the callback is told of it, or of the failure. */
    public void setRequestHandler(RequestFinishListener<? super T> callback, RequestHandler<? extends T, ? super JsonData> handler) {
        setRequestHandler(handler);
        setRequestFinishHandler(callback);
    }
}
