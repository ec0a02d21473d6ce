package app.core.im;

import com.obvovik.im.datamodel.exception.IMException;

/**
 * The outcome of an IM call: success, its result, and the failure when there is one.
 */
public interface LoginCallback<T> {
    void onResult(boolean success, T d, IMException exception);
}
