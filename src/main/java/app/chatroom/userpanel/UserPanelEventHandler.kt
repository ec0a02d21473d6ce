/*
 * Receives bus events on the main thread for one UserBottomDialog and drops any event whose
 * request tag is not the dialog's. A panel event fills the dialog's views, grid and adapter and
 * stores the chat room id. A subscribe event shows a toast when subscribing and then requests the
 * panel again. An action click builds an action through the dialog's factory and runs it.
 */
package app.chatroom.userpanel

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.family.room.RoomUserPanelActionClickEvent
import com.obvovik.lanling.event.family.room.RoomUserPanelEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import app.image.AvatarBinder
import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import display.ArrayUtils
import kotlinx.android.synthetic.main.chatroom_user_bottom_dialog.*
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class UserPanelEventHandler(private val dialog: UserBottomDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomUserPanelEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // Stored here so the gift panel route and the action factory built later use the room id
        // from the server.
        dialog.chatRoomId = event.chatRoomId

        dialog.more_button.visibility =
            if (event.moreActionList.isNotEmpty()) View.VISIBLE else View.GONE
        // The more-action list is kept on the button as its view tag.
        CommonUtils.setViewTagSimple(dialog.more_button, event.moreActionList)

        AvatarBinder.bindAvatar(dialog.avatar, event.user, 72)

        // tag key under which the decoration layout keeps its user
        dialog.avatarDecoration.setTag(687865856, event.user)

        // The event is posted sticky, so decoration views that subscribe later still get this
        // user.
        UserDecorateIconUpdateEvent(event.user).postSticky()

        dialog.name.setUser(event.user)
        dialog.sex_and_age.bindUser(event.user)

        // The location is hidden only when both parts are blank. If just one part is blank the
        // separator still shows, for example province "A" and city "" give "A·".
        if (ArrayUtils.isAllBlank(event.province, event.city)) {
            dialog.location_desc.visibility = View.GONE
        } else {
            dialog.location_desc.text = "${event.province}·${event.city}"
            dialog.location_desc.visibility = View.VISIBLE
        }

        if (event.soliloquy.isNullOrBlank()) {
            dialog.soliloquy.visibility = View.GONE
        } else {
            dialog.soliloquy.text = event.soliloquy
            dialog.soliloquy.visibility = View.VISIBLE
        }

        val charmPrefix = dialog.getString(R.string.family_room_user_bottom_dialog_charm_prefix)
        val charming = SpannableString("$charmPrefix\n${event.charmDesc}")
        // The bold span covers only [0, prefix length), so with a 2-character prefix only
        // characters 0 and 1 are bold, and the description on the next line stays plain.
        charming.setSpan(
            StyleSpan(Typeface.BOLD), 0, charmPrefix.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        dialog.charming_layout.text = charming

        val generosityPrefix = dialog.getString(R.string.family_room_user_bottom_dialog_generosity_prefix)
        val generosity = SpannableString("$generosityPrefix\n${event.generosityDesc}")
        generosity.setSpan(
            StyleSpan(Typeface.BOLD), 0, generosityPrefix.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        dialog.generosity_layout.text = generosity

        // Unlike the two labels above, this prefix is a literal in the code rather than a string
        // resource.
        val giftPanelPrefix = "礼物墙"
        val giftLightUp = SpannableString("$giftPanelPrefix\n${event.giftLightUp}")
        giftLightUp.setSpan(
            StyleSpan(Typeface.BOLD), 0, giftPanelPrefix.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        dialog.gift_panel_layout.text = giftLightUp
        dialog.gift_panel_layout.setOnClickListener {
            UserBottomDialog.openChatroomRoute(dialog, event)
        }

        // The span count of the grid and of the decoration are both set to the number of actions,
        // so all actions fit in one row.
        if ((dialog.action_recyclerview.layoutManager) is SafeGridLayoutManager) {
            (dialog.action_recyclerview.layoutManager as SafeGridLayoutManager)
                .spanCount = event.actionList.size
        }
        dialog.itemDecoration.spanCount = event.actionList.size

        // The whole list is replaced and then fully redrawn.
        dialog.actionAdapter.items = event.actionList
        dialog.actionAdapter.notifyDataSetChanged()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeUserEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // Only a subscribe shows the toast. An unsubscribe refreshes the panel without a message.
        if (event.subscribe) {
            ToastHelper.getInstance().showToast("关注成功", true)
        }

        dialog.requestUserPanelData()
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomUserPanelActionClickEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        val factory = UserBottomDialog.createActionPresenter(dialog)
        // Nothing runs when the factory is null because arguments are missing, or when
        // createAction returns null.
        factory?.createAction(event.action)?.execute()

        // Only the "atUser" action closes the dialog. Every other action leaves it open.
        if ("atUser" == event.action) {
            dialog.dismissAllowingStateLoss()
        }

    }
}
