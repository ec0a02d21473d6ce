/*
 * When the video-call unlock SVGA animation finishes, hides the lock layout and the animation view
 * and shows the call tip. If the chat partner's uid is known, it reports a "show_unlock_video"
 * event through a JSON request. Pausing is passed on to the controller.
 */
package app.chat.animation

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import com.opensource.svgaplayer.SVGACallback

/**
 * Listener for Video Call Unlock SVGA animation events.
 */
class VideoCallUnlockListener(val controller: ChatViewController) : SVGACallback {

    override fun onRepeat() {}

    override fun onStep(step: Int, progress: Double) {}

    override fun onFinished() {
        CommonUtils.hideView(controller.activity.findViewById<ConstraintLayout>(R.id.clVideoCallLockAnima))
        controller.activity.findViewById<SVGAImageView>(R.id.svgaVideoCallAnima).visibility = View.GONE
        CommonUtils.showView(controller.activity.findViewById<TextView>(R.id.tvCallTip))
        
        val currentChatThreadModel = controller.chatIntentModel
        val uid = currentChatThreadModel?.user?.uid
        // The report is sent only when the chat intent model, its user and that user's uid are all
        // non-null. Otherwise only the view changes happen.
        if (uid != null) {
            // The request's URL and its two query values are set inside apply, then it is
            // enqueued. No response handling is attached here.
            JsonEventRequest(Any(), NoReceiverJsonEvent::class.java).apply {
                requestData.also {
                    it.setRequestUrl(ApiUrls.reportEventUrl)
                    it.addQueryData("eventKey", "show_unlock_video")
                    it.addQueryData("data", uid)
                }
            }.enqueue()
        }
    }

    /**
     * Pausing the animation is delegated to the controller.
     */
    override fun onPause() {
        controller.pauseAnimation()
    }
}
