/*
 * Debounced click handler for the profile's greet button; it does nothing when the activity has no
 * user. In goddess mode it queries the user's online status and hands the result to
 * VideoCallRequestCallback, which starts a call. Otherwise it logs a greet analytics event and
 * sends a coin request addressed to the user. CoinSollatixRequestFinishHandler handles the end of
 * that request.
 */
package app.user.profile

import android.os.Bundle
import android.view.View
import e.i0.app.config.ApiUrls
import app.ui.debounce.DebouncedClickListener
import e.i0.app.init.ToastHelper
import coin.sollatix.CoinSollatixRequester.CoinSollatixRequestFinishHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.feature.user.UserActivity
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import display.AnalyticsManager

/**
 * 750 is passed to DebouncedClickListener; clicks it rejects go to onFastClick instead of
 * onSingleClick.
 */
class GreetClickListener(val activity : UserActivity) : DebouncedClickListener(750) {

    override fun onSingleClick(v: View) {
        val user = activity.user
        if (user != null) {
            if (activity.isGoddessMode) {
                val uid = user.uid
                VideoCallData.queryOnlineStatus(uid, "goddess", VideoCallRequestCallback(activity), "call")
            } else {
                val bundle = Bundle()
                bundle.putString("from", "profile")
                val tracker = AnalyticsManager.getInstance().tracker
                if (tracker != null) {
                    tracker.logEvent("greet", bundle)
                }
                // flush runs whether or not a tracker was available to log the event.
                AnalyticsManager.getInstance().flush()
                val requestTag = activity.requestTag
                val uid = user.uid
                val jsonEventRequest = JsonEventRequest(requestTag, CoinSollatixEvent::class.java)
                val requestData = jsonEventRequest.requestData
                requestData.setRequestUrl(ApiUrls.COIN_SOLLATIX_URL)
                requestData.addQueryData("to", uid)
                requestData.addQueryData("source", "user")
                requestData.addQueryData("from", "profile_greet")
                // The handler gets the same request tag, and the same from value that the query
                // sends.
                jsonEventRequest.setRequestFinishHandler(CoinSollatixRequestFinishHandler(requestTag, "profile_greet"))
                jsonEventRequest.enqueue()
            }
        }
    }

    /**
     * Rejected rapid clicks show a toast saying a call is already being dialed.
     */
    override fun onFastClick(v: View) {
        ToastHelper.getInstance().showToast("已经在拨打中了!", true)
    }
}
