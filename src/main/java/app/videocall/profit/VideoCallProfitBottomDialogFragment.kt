/*
 * Shows a bottom sheet with the other party's avatar, name and call point profit, and asks the
 * server for that profit. On view creation it binds the user from the "user" argument and wires
 * the close, rule and acknowledge buttons. It then registers VideoCallProfitEventHandler on the
 * app event bus and enqueues a JsonEventRequest tagged with requestTag. The handler is bound
 * before the request is sent, so the matching VideoCallPointProfitEvent has a receiver that fills
 * in the profit views.
 */
package app.videocall.profit

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.videocall.challenge.VideoCallPointProfitEvent
import com.obvovik.lanling.feature.videocall.fragment.VideoCallProfitBottomRuleClick
import kotlinx.android.synthetic.main.video_call_profit_bottom_dialog_fragment.view.*
import app.util.CommonUtils.onClick

class VideoCallProfitBottomDialogFragment : BaseFragment() {

    /**
     * Identity object shared with the handler; events with a different tag are ignored, so only
     * this instance's request updates its views.
     */
    val requestTag = Any()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clears the background of the view's parent container so only the inflated layout draws.
        this.view?.parent.run {
            this as View
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.video_call_profit_bottom_dialog_fragment, container, false)

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        val user = arguments?.getSerializable("user") as? User
        user?.let {
            view.avatar.run {
                AvatarBinder.bindAvatar(this, user, 48)
            }
            view.name.run {
                setUser(user)
            }
        }

        view.close.onClick {
            dismiss()
        }

        view.rule_button.onClick(View.OnClickListener(VideoCallProfitBottomRuleClick(this)))

        view.know_button.onClick {
            dismiss()
        }
        AppEventBus.bindContainerAndHandler(this, VideoCallProfitEventHandler(this))

        // Without a user argument no request is sent, and the profit views keep their layout
        // defaults.
        user?.let {
            val otherUid = it.uid
            val request = JsonEventRequest(requestTag, VideoCallPointProfitEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.VIDEO_CALL_POINT_PROFIT)
            request.requestData.addQueryData("otherUid", otherUid)
            request.enqueue()
        }
    }

    companion object {
        val TAG = javaClass.simpleName
    }
}
