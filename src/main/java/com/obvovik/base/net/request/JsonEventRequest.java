/*
 * Runs one API call and turns its JSON envelope into a result of type T, by default an event
 * posted on the bus. send clears mFailData and runs the call through GlobalParams with PARSER,
 * which unwraps the envelope and calls back into processOriginData; a failure leaves mFailData set
 * and the result null. finish sends a non-null result to the request handler or the bus, and a
 * null one down the failure path; in both cases it then tells the finish handler. enqueue runs
 * send on a shared pool and finish on the main thread, while requestSync runs both on the caller's
 * thread.
 */
package com.obvovik.base.net.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obvovik.base.event.BaseEvent;
import com.obvovik.base.event.BaseJsonEvent;
import com.obvovik.base.event.ErrorMessageEvent;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.network.request.GlobalParams;
import base.http.ErrorRouter;
import base.network.core.request.ApiRequest;
import base.network.core.request.ResultParser;
import base.network.core.request.RoomMessageDao;
import in.srain.cube.request.CustomNetworkException;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.RequestHandler;
import request.listener.RequestFinishListener;

/**
 * Sends its RequestData and, by default, posts the event class built from the tag and the response's
 * "data"; on failure it posts ErrorMessageEvent (and, when asked, the event marked failed). A request
 * handler replaces that processing; a finish handler is told as well.
 */
public class JsonEventRequest<T> implements ApiRequest<T, JsonData> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The envelope: {code, message, data, ...}; code 0 is success, any other code is the server's error. */
    private static final ResultParser<JsonData> PARSER = new ResultParser<JsonData>() {
        @Override
        public <R> R parse(ApiRequest<R, JsonData> request, int httpCode, String rawBody, long elapsedMs) {
            // Example: HTTP 404 fails with an IOException reading "HTTP 404", and the body is
            // never parsed.
            if (httpCode < 200 || httpCode >= 300) {
                request.setFailData(FailData.fromException(request, new IOException("HTTP " + httpCode)));
                return null;
            }
            JsonData response = JsonData.create(rawBody);
            // A missing code counts as 0, so a body without a code is treated as success.
            int code = response.optInt("code", 0);
            if (code != 0) {
                // Example: code 1001 becomes a CustomNetworkException with the server's message.
                // It goes to the global ErrorRouter handler when one is set, and is recorded as
                // this request's fail data.
                CustomNetworkException exception = new CustomNetworkException(code, response.optString("message"));
                if (ErrorRouter.errorHandler != null) {
                    ErrorRouter.errorHandler.handle(exception);
                }
                request.setFailData(FailData.fromException(request, exception));
                return null;
            }
            return request.processOriginData(response);
        }
    };

    private static final RoomMessageDao API_LOG = log -> Log.d("api", log.toString());

    private final Object mTag;
    private final Class<T> mEventClass;
    private final RequestData mRequestData = new RequestData();
    private FailData mFailData;
    private boolean mPostEventWhenFail;
    /**
     * When set, this handler builds the result in processOriginData and also receives it in
     * finish, so no event is built or posted.
     */
    private RequestHandler<?, ? super JsonData> mRequestHandler;
    /**
     * Told of success or failure in addition to whichever of the handler or the bus got the
     * result.
     */
    private RequestFinishListener<? super T> mFinishHandler;

    public JsonEventRequest(Object tag, Class<T> eventClass) {
        mTag = tag;
        mEventClass = eventClass;
    }

    @Override
    public RequestData getRequestData() {
        return mRequestData;
    }

    @Override
    public FailData getFailData() {
        return mFailData;
    }

    @Override
    public void setFailData(FailData failData) {
        mFailData = failData;
    }

    public boolean getPostEventWhenFail() {
        return mPostEventWhenFail;
    }

    public void setPostEventWhenFail(boolean postEventWhenFail) {
        mPostEventWhenFail = postEventWhenFail;
    }

    public RequestHandler<?, ? super JsonData> getRequestHandler() {
        return mRequestHandler;
    }

    public void setRequestHandler(RequestHandler<?, ? super JsonData> requestHandler) {
        mRequestHandler = requestHandler;
    }

    public void setRequestFinishHandler(RequestFinishListener<? super T> finishHandler) {
        mFinishHandler = finishHandler;
    }

    /** The handler's result, or else the event built from the response's data. */
    @Override
    @SuppressWarnings("unchecked")
    public T processOriginData(JsonData originData) {
        if (mRequestHandler != null) {
            return (T) ((RequestHandler<Object, JsonData>) mRequestHandler).processOriginData(originData);
        }
        // Only the envelope's data object reaches the event, not its code or message.
        return newEvent(originData.optJson("data"));
    }

    private T newEvent(JsonData data) {
        try {
            // mEventClass needs a public (Object, JsonData) constructor; otherwise the reflective
            // lookup fails and is rethrown as IllegalStateException.
            return mEventClass.getConstructor(Object.class, JsonData.class).newInstance(mTag, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the request off the main thread; the result is handled on the main thread. */
    public void enqueue() {
        EXECUTOR.execute(() -> {
            T result = send();
            // finish is posted to the main looper, so handler callbacks and bus posts run on the
            // main thread.
            MAIN.post(() -> finish(result));
        });
    }

    /** Sends the request on this thread and handles its result here. */
    public T requestSync() {
        T result = send();
        finish(result);
        return result;
    }

    private T send() {
        // Cleared first so that fail data from an earlier send of this request is not taken for
        // this one.
        mFailData = null;
        try {
            return GlobalParams.execute2(this, GlobalParams.getInstance().createRequest(this), PARSER, API_LOG);
        } catch (Throwable e) {
            // Anything thrown out of the call becomes the fail data, and the result is null.
            mFailData = FailData.fromException(this, e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private void finish(T result) {
        RequestHandler<Object, JsonData> handler = (RequestHandler<Object, JsonData>) mRequestHandler;
        // A null result is what signals failure; mFailData only says why.
        if (result != null) {
            if (handler != null) {
                handler.onRequestFinish(result);
            } else if (result instanceof BaseEvent) {
                ((BaseEvent) result).post();
            }
            if (mFinishHandler != null) {
                mFinishHandler.onRequestFinish(result);
            }
            return;
        }
        // A null result with no recorded cause still gets a FailData, built from the null object.
        FailData failData = mFailData != null ? mFailData : FailData.fromNullObject(this);
        if (handler != null) {
            handler.onRequestFail(failData);
        } else {
            // The error event carries the exception's message, or null when the fail data holds no
            // exception.
            new ErrorMessageEvent(mTag, failData.getException() == null ? null : failData.getException().getMessage()).post();
            if (mPostEventWhenFail) {
                // The failure event is built the same way as a success event, but from an empty
                // map.
                T event = newEvent(JsonData.newMap());
                if (event instanceof BaseJsonEvent) {
                    ((BaseJsonEvent) event).failData = failData;
                }
                if (event instanceof BaseEvent) {
                    ((BaseEvent) event).fail().post();
                }
            }
        }
        if (mFinishHandler != null) {
            mFinishHandler.onRequestFail(failData);
        }
    }
}
