/*
 * Shows one call-history row and starts a call again when the row is tapped. createView inflates
 * the row, caches its child views in the lateinit fields and attaches clickListener to the root
 * view, so it has to run before showData touches those fields. showData fills the views from a
 * CallStatusItem and stores that item as the root view's tag. The click path in the companion
 * reads the item back from that tag, branches on the call type to fetch call parameters, and once
 * they arrive routes to the voice or video call screen.
 */
package app.chat.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.track.ClickTracker
import e.i0.app.init.ActivityHolder
import app.moment.photo.CollectionUtils
import app.conversation.item.CallStatusItem
import app.image.AvatarBinder
import app.request.EventRequestFactory
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.feature.voicecall.data.CallData
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData
import app.list.DataRowHolder

class CallHistoryViewHolder : DataRowHolder<CallStatusItem>() {
    lateinit var avatarView: UserAvatarDraweeView
    lateinit var avatarDecoration: DecorationLayout
    lateinit var nameView: UserNameTextView
    lateinit var callStatusView: ImageView
    lateinit var descView: EmojiTextView
    lateinit var timeView: TextView
    /**
     * Binds the avatar twice: first from the user at size 56, then from the avatar URL carried on
     * the message, with a source label. The item is tagged on mCurrentView last, so a tap reads
     * the item from the row's latest bind.
     */
    override fun showData(position: Int, itemData: CallStatusItem) {
        AvatarBinder.bindAvatar(avatarView, itemData.user, 56)
        val user = itemData.user
        // The decoration view keeps its user as a tag; the sticky event then refreshes the decoration
        avatarDecoration.setTag(687865856, user)
        UserDecorateIconUpdateEvent(user).postSticky()
        avatarView.showUserAvatar(itemData.appMessage.avatarInfo.url(), "video_history")
        nameView.setUser(itemData.user)
        nameView.setTextColor(itemData.statusColor)
        callStatusView.setImageResource(itemData.statusIcon)
        descView.setText(itemData.statusText)
        timeView.setText(CollectionUtils.formatTime(itemData.appMessage.createTime))
        CommonUtils.setViewTagSimple(mCurrentView, itemData)
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.main_conversation_call_item, parent, false)
        avatarView = view.findViewById(id.icon)
        avatarDecoration = view.findViewById(id.avatar_decoration)
        nameView = view.findViewById(id.name)
        callStatusView = view.findViewById(id.call_status_icon)
        descView = view.findViewById(id.desc)
        timeView = view.findViewById(id.time)
        // Taps on the row reach onItemClick, whose tag lookup depends on the item that showData
        // stored on this view.
        CommonUtils.setOnClickListener(view, clickListener)
        return view
    }

    /**
     * Passes this holder and the tapped view to the companion handler.
     */
    val clickListener = View.OnClickListener { v: View ->
        onItemClick(
            this@CallHistoryViewHolder, v
        )
    }

    companion object {
        private fun onItemClick(holder: CallHistoryViewHolder, v: View) {
            ClickTracker.trackViewClick(v)
            // If no item is tagged, for example on a row not yet bound, the tap ends here after
            // the click has already been tracked.
            val item = CommonUtils.getTagCached(v) as CallStatusItem? ?: return
            val type = item.callParams.type
            // Only the two type strings below start a call; any other type does nothing beyond the
            // tracking above.
            if (type == "voiceCall") {
                EventRequestFactory.logEvent("video_call_list", "from", "video_call_click", "from", "video_call_list")
                val user = item.user
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_call_get_call_param_request_start"))
                // Fetches call parameters for the row's user; the answer arrives in
                // onCallParamsLoaded.
                CallData.queryCallStatus(user.uid, this::onCallParamsLoaded)
            } else if (type == "videoCall") {
                EventRequestFactory.logEvent("voice_call_list", "from", "voice_call_click", "from", "voice_call_list")
                val user = item.user
                // Video calls go through an online-status query whose result reaches
                // VideoCallParamCallback.
                VideoCallData.queryOnlineStatus(
                    user.uid, "main_conversation_call", VideoCallParamCallback()
                )
            }
        }

        /**
         * Invalid parameters only log a failure. Valid ones open the voice call on the activity
         * that ActivityHolder currently holds; with no activity, nothing opens and nothing is
         * logged.
         */
        private fun onCallParamsLoaded(data: JsonData) {
            val callParams = CallParams.fromJson(data)
            if (callParams.isInvalid()) {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_call_get_call_param_request_failure"))
            } else {
                val activity = ActivityHolder.getInstance().activity
                if (activity != null) {
                    val router = Router.getInstance()
                    router.openVoiceCall(activity, callParams, "main_conversation_call_list", true)
                }
            }
        }
    }
}
