/*
 * Maps action names from a family mic seat's user menu to UserAction objects built with the
 * family, chat and chat-room ids plus the target user's uid. Unknown names fall through to
 * AbstractActionFactory.createAction, so only the listed names get family-specific actions.
 */
package family.mic.action

import android.content.Context
import app.family.dialog.AtUserAction
import app.family.dialog.ChatRoomBanUserDialog
import app.family.dialog.FamilyBanUserDialog
import app.family.dialog.FamilyDownSeatAction
import app.family.dialog.FamilyInviteSeatAction
import app.family.dialog.FamilyKickOutAction
import app.family.dialog.KickOutSeatAction
import app.family.dialog.OperateVoiceAction
import app.family.dialog.SendGiftAction
import app.room.useraction.UserAction
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.user.options.AbstractActionFactory

/**
 * familyId, chatId and chatRoomId are kept as fields because different actions need different ids.
 */
class FamilyMicActionFactory(requestTag: Any, from:String, context: Context, user: User, val familyId: String, val chatId: String, val chatRoomId:String) : AbstractActionFactory(requestTag, from, context, user) {

    override fun createAction(action: String): UserAction? {
        // "enable" and "disable" build the same action type and differ only in the
        // OperateVoiceTypeEnum value. "banSpeak" uses chatId, while "chatRoomBanSpeak" uses
        // chatRoomId.
        return when(action) {
            "enable" -> OperateVoiceAction(requestTag, context, familyId, user.uid, OperateVoiceTypeEnum.ENABLE)
            "disable" -> OperateVoiceAction(requestTag, context, familyId, user.uid, OperateVoiceTypeEnum.DISABLE)
            "kickOutSeat" -> KickOutSeatAction(requestTag, context, familyId, user.uid)
            "inviteSeat" -> FamilyInviteSeatAction(requestTag, context, familyId, user.uid)
            "banSpeak" -> FamilyBanUserDialog(requestTag, context, chatId, user.uid)
            "kickOutFamily" -> FamilyKickOutAction(requestTag, context, familyId, chatId, user.uid)
            "sendGift" -> SendGiftAction(context, user, chatId)
            "downSeat" -> FamilyDownSeatAction(context, familyId)
            "atUser" -> AtUserAction(context, user, chatId)
            "chatRoomBanSpeak" -> ChatRoomBanUserDialog(requestTag, context, chatRoomId, user.uid)
            else -> super.createAction(action)
        }
    }

}
