package request.listener;

import in.srain.cube.request.FailData;

/**
 * Told when a request's default processing ends: with its event, or with why it failed.
 */
public interface RequestFinishListener<T> {

    void onRequestFinish(T data);

    void onRequestFail(FailData failData);
}
