/*
 * Maps a room user-menu action key to the UserAction that carries it out for the target user in
 * this room. Keys it does not know fall back to AbstractActionFactory. Most actions get the
 * request tag, context, roomId and the target's uid. Gift sending and the at-user action take the
 * whole User, and downSeat needs only context and roomId. The class is open, so a subclass can add
 * or replace keys.
 */
package app.room.events

import android.content.Context

import com.obvovik.base.model.User
import com.obvovik.lanling.feature.user.options.AbstractActionFactory

import app.room.useraction.UserAction
import app.family.dialog.AtUserAction
import app.room.user.action.DownSeatAction
import app.room.user.action.InviteUpSeatAction
import app.room.user.action.InviteSetSeatAction
import app.room.user.action.KickOutSeatAuctionAction
import app.room.user.action.KickOutRoomAction
import app.room.user.action.KickOutSeatAction
import app.room.user.action.SetRoleAction
import app.room.user.action.OperateVoiceAction
import app.room.user.action.SendGiftAction

open class RoomActionFactory(requestTag: Any, from: String, context: Context, user: User, val roomId: String) : AbstractActionFactory(requestTag, from, context, user) {
    override fun createAction(action: String): UserAction? {
        when (action) {
            "sendGift" -> return SendGiftAction(context, user, roomId)
            "atUser" -> return AtUserAction(context, user, roomId)
            "setAdministrator", "cancelAdministrator" -> return SetRoleAction(requestTag, context, roomId, user.uid, action)
            "kickOutRoom" -> return KickOutRoomAction(requestTag, context, roomId, user.uid)
            "disable" -> return OperateVoiceAction(requestTag, context, roomId, user.uid, AbstractActionFactory.OperateVoiceTypeEnum.DISABLE)
            "enable" -> return OperateVoiceAction(requestTag, context, roomId, user.uid, AbstractActionFactory.OperateVoiceTypeEnum.ENABLE)
            "inviteSeat" -> return InviteSetSeatAction(requestTag, context, roomId, user.uid)
            "kickOutSeat" -> return KickOutSeatAction(requestTag, context, roomId, user.uid)
            "downSeat" -> return DownSeatAction(context, roomId)
            "inviteAuction" -> return InviteUpSeatAction(requestTag, context, roomId, user.uid)
            "kickOutAuction" -> return KickOutSeatAuctionAction(requestTag, context, roomId, user.uid)
            else -> return super.createAction(action)
        }
    }
}
