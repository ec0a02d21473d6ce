/*
 * Each time the flipper reports a flip, queues a reward-speaker request tagged with
 * SuperInviteActivity's request tag. The reply is an InviteRewardSpeakerEvent, which
 * SuperInviteEventHandler loads into the flipper adapter.
 */
package app.invite

import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.invite.InviteRewardSpeakerEvent
import com.obvovik.lanling.feature.invite.activity.SuperInviteActivity
import com.obvovik.lanling.widget.flipper.ViewFlipper2

class SuperInviteFlipperCallback(superInviteActivity: SuperInviteActivity) : ViewFlipper2.ViewFlippedListener {

    private val superInviteActivity = superInviteActivity

    override fun onFlipped() {
        val request = JsonEventRequest(superInviteActivity.requestTag, InviteRewardSpeakerEvent::class.java)
        val data = request.requestData
        data.requestUrl = ApiUrls.INVITE_REWARD_SPEAKER
        data.addQueryData("num", 10)
        request.enqueue()
    }

    /**
     * Nothing is done per position; only onFlipped sends a request.
     */
    override fun onFlippedTo(position: Int) {
    }
}
