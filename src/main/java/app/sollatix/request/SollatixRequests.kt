package app.sollatix.request

import android.text.TextUtils
import e.i0.app.config.ApiUrls
import callback.ResultCallback
import request.listener.RequestFinishListener as RequestFinishHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.sollatix.ManRegisterSollatixRecommendEvent
import com.obvovik.lanling.event.sollatix.ValriFenBatchEvent
import com.obvovik.lanling.event.sollatix.ValriFenBatchNewUserEvent
import com.obvovik.lanling.event.sollatix.ValriFenRecommendEvent
import `in`.srain.cube.request.FailData

/**
 * Builds and enqueues sollatix requests. Each tag goes onto the resulting event, and handlers use it
 * to tell their own requests apart. Only sendRegisterRecommend reports through a callback instead.
 */
class SollatixRequests {

    companion object {

        @JvmStatic
        fun sendRecommendRequest(tag: Any, type: String?) {
            JsonEventRequest(tag, ValriFenRecommendEvent::class.java).also {
                it.requestData.run {
                    setRequestUrl(ApiUrls.QUICK_SOLLATIX_RECOMMEND_URL)
                    // Callers pass "" for the first query and "queryNum" to refresh counts after a
                    // batch sollatix.
                    addQueryData("type", type)
                }
            }.enqueue()
        }

        /** The register-greet batch: its answer is the ValriFenBatchNewUserEvent the choice dialog waits for. */
        @JvmStatic
        fun batchSollatix(tag: Any, uids: List<String?>, text: String?, from: String?) =
            sendNewUserBatchSollatix(tag, uids, text, from)

        @JvmStatic
        fun sendNewUserBatchSollatix(
            tag: Any,
            uids: List<String?>,
            text: String?,
            from: String?
        ) {
            JsonEventRequest(tag, ValriFenBatchNewUserEvent::class.java).also {
                it.requestData.run {
                    setRequestUrl(ApiUrls.QUICK_SOLLATIX_BATCH_URL)
                    // The uids are comma-joined, so ["a","b"] becomes "a,b" and an empty list
                    // becomes "". A null element is appended as "null".
                    addQueryData("toUids", TextUtils.join(",", uids))
                    addQueryData("cupidMsg", text)
                    addQueryData("from", from)
                }
                // Only the new-user batch sets this, so its event is posted on failure as well.
                it.setPostEventWhenFail(true)
            }.enqueue()
        }

        @JvmStatic
        fun sendBatchSollatix(
            tag: Any,
            uids: List<String?>,
            text: String?,
            from: String?
        ) {
            // Same URL and parameters as sendNewUserBatchSollatix, but it posts
            // ValriFenBatchEvent and does not set post-on-fail.
            JsonEventRequest(tag, ValriFenBatchEvent::class.java).also {
                it.requestData.run {
                    setRequestUrl(ApiUrls.QUICK_SOLLATIX_BATCH_URL)
                    addQueryData("toUids", TextUtils.join(",", uids))
                    addQueryData("cupidMsg", text)
                    addQueryData("from", from)
                }
            }.enqueue()
        }

        @JvmStatic
        fun sendRegisterRecommend(
            tag: Any,
            callback: ResultCallback<ManRegisterSollatixRecommendEvent>
        ) {
            JsonEventRequest(tag, ManRegisterSollatixRecommendEvent::class.java).also {
                it.requestData.run {
                    setRequestUrl(ApiUrls.MAN_REGISTER_SOLLATIX_RECOMMEND_URL)
                }
                // The result goes to the callback through this handler.
                it.setRequestFinishHandler(SollatixRecommendFinishHandler(callback))
            }.enqueue()
        }

        /**
         * Maps a failure to onError with the request's exception, and a finished request to
         * onSuccess with the parsed event.
         */
        class SollatixRecommendFinishHandler(
            private val callback: ResultCallback<ManRegisterSollatixRecommendEvent>
        ) : RequestFinishHandler<ManRegisterSollatixRecommendEvent> {
            override fun onRequestFail(failData: FailData) {
                callback.onError(failData.exception)
            }

            override fun onRequestFinish(data: ManRegisterSollatixRecommendEvent) {
                callback.onSuccess(data)
            }

        }

    }

}
