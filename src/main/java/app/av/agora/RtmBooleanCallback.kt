/*
 * Adapts an RTM result map to the app's Boolean callback by looking up the single key it was
 * given; a failure is passed on as an Exception built from the error description.
 */
package app.av.agora

import callback.ResultCallback as AppResultCallback
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class RtmBooleanCallback(
    private val callback: AppResultCallback<Boolean?>,
    private val key: String?
) : ResultCallback<Map<String, Boolean>> {
    override fun onSuccess(map: Map<String, Boolean>) {
        // A key that is absent, or a null key, yields false rather than null.
        val value = map[key] as Boolean?
        this.callback.onSuccess(value ?: false)
    }

    override fun onFailure(errorInfo: ErrorInfo) {
        this.callback.onError(Exception(errorInfo.errorDescription))
    }
}
