/*
 * Action for the user bottom dialog that enables or disables a user's voice in a family room. The
 * title follows voiceType. Executing it enqueues one request, with no confirmation step, to the
 * operate-voice URL with the user id, family id and type.
 */
package app.family.dialog

import android.content.Context
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.OperateUserVoiceEvent
import com.obvovik.lanling.feature.user.options.AbstractActionFactory
import app.room.useraction.UserAction
import e.i0.app.config.ApiUrls

class OperateVoiceAction(
    val requestTag: Any,
    context: Context,
    val familyId: String,
    val userId: String,
    val voiceType: AbstractActionFactory.OperateVoiceTypeEnum
) : UserAction(context) {

    override fun getTitle(): CharSequence {
        // Only DISABLE picks the disable title; every other enum value shows the enable title.
        return mContext.getString(if (voiceType == AbstractActionFactory.OperateVoiceTypeEnum.DISABLE)
            R.string.family_room_more_action_disable_user_voice
        else
            R.string.family_room_more_action_enable_user_voice
        )
    }

    override fun execute() {
        JsonEventRequest(requestTag, OperateUserVoiceEvent::class.java)
                .apply {
                    requestData.apply {
                        setRequestUrl(ApiUrls.FAMILY_ROOM_OPERATE_USER_VOICE)
                        addQueryData("userId", userId)
                        addQueryData("familyId", familyId)
                        // The request sends voiceType.value, not the enum's name.
                        addQueryData("type", voiceType.value)
                    }
                }
                .enqueue()
    }
}
