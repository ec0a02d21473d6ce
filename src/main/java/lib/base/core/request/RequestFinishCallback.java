package lib.base.core.request;

import request.listener.RequestFinishListener;

/**
 * A finish listener whose callers take the event as Object.
 */
public interface RequestFinishCallback extends RequestFinishListener<Object> {
}
