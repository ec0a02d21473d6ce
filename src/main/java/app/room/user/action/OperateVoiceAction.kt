/*
 * Builds a room user menu entry that turns a user's voice off or on. getTitle picks the label from
 * voiceType, and execute sends one query request carrying the user, room and type, with no
 * confirmation step.
 */
package app.room.user.action

import android.content.Context
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.OperateUserVoiceEvent
import com.obvovik.lanling.feature.user.options.AbstractActionFactory
import e.i0.app.config.ApiUrls
import app.room.useraction.UserAction

class OperateVoiceAction(
    val requestTag: Any,
    context: Context,
    val roomId: String,
    val userId: String,
    val voiceType: AbstractActionFactory.OperateVoiceTypeEnum,
) : UserAction(context) {
    /**
     * DISABLE gets the disable label; every other voiceType value falls through to the enable
     * label.
     */
    override fun getTitle() =
        mContext.getString(
            when (voiceType) {
                AbstractActionFactory.OperateVoiceTypeEnum.DISABLE -> R.string.family_room_more_action_disable_user_voice
                else -> R.string.family_room_more_action_enable_user_voice
            }
        )

    override fun execute() {
        JsonEventRequest(requestTag, OperateUserVoiceEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.OPERATE_USER_VOICE
            requestData.addQueryData("userId", userId)
            requestData.addQueryData("roomId", roomId)
            requestData.addQueryData("type", voiceType.value)
        }.enqueue()
    }
}
