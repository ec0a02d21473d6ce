/*
 * Subscribes a TaldaLiaActivity to invite-page events, each delivered on the main thread. Tip
 * text, the withdraw list and the shared flag go straight into the activity's views or its static
 * helpers. A ShareSuccessEvent triggers a request to the first-share URL, tagged with the
 * activity's request tag. The reply comes back as a FirstShareSuccessEvent, which the last handler
 * stores on the activity.
 */
package app.taldalia

import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.taldalia.FirstShareSuccessEvent
import com.obvovik.lanling.event.taldalia.InvitationWithDrawListEvent
import com.obvovik.lanling.event.taldalia.InviteTipEvent
import com.obvovik.lanling.event.taldalia.IsSharedEvent
import com.obvovik.lanling.feature.taldalia.TaldaLiaActivity
import com.obvovik.lanling.share.ShareSuccessEvent
import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaldaLiaEventHandler(val mActivity: TaldaLiaActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteTipEvent) {
        CommonUtils.setText(mActivity.findViewById<TextView>(R.id.tip), event.tips)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InvitationWithDrawListEvent) {
        TaldaLiaActivity.onWithdrawListLoaded(mActivity, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IsSharedEvent) {
        // The invite tip is shown only while shared is false, so it is hidden once the user has
        // shared.
        TaldaLiaActivity.setInviteTipVisible(mActivity, !event.shared)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShareSuccessEvent) {
        val requestTag = mActivity.requestTag
        val request = JsonEventRequest(requestTag, FirstShareSuccessEvent::class.java)
        request.getRequestData().setRequestUrl(ApiUrls.FIRST_SHARE_SUCCESS_URL)
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FirstShareSuccessEvent) {
        // Each new result overwrites any earlier one held in firstShareEvent.
        mActivity.firstShareEvent = event
    }
}
