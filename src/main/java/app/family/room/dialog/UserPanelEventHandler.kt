/*
 * Updates the family-room user dialog from bus events on the main thread. Most handlers drop any
 * event whose request tag is not the dialog's, which keeps responses to other dialogs' requests
 * out. The down-seat and kick-out handlers skip this check and dismiss the dialog on any such
 * event. The panel response fills the profile, stats and action grid. Subscribe and voice results
 * trigger a fresh panel request, whose response comes back here as a new panel event.
 */
package app.family.room.dialog

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.FamilyKickOutEvent
import com.obvovik.lanling.event.room.action.InviteSetSeatEvent
import com.obvovik.lanling.event.room.OperateUserVoiceEvent
import com.obvovik.lanling.event.room.action.RoomDownSeatActionClickEvent
import com.obvovik.lanling.event.family.room.RoomUserPanelActionClickEvent
import com.obvovik.lanling.event.family.room.RoomUserPanelEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import e.i0.app.init.ToastHelper
import app.image.AvatarBinder
import display.ArrayUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.CommonUtils.setViewTagSimple

internal class UserPanelEventHandler(private val dialog: FamilyRoomUserBottomDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomUserPanelEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // The more button is hidden when there are no extra actions, and the list is stored on the
        // view so the more-click handler can read it.
        dialog.requireView().findViewById<TextView>(R.id.more_button).visibility = if (event.moreActionList.isEmpty()) View.GONE else View.VISIBLE
        dialog.requireView().findViewById<View>(R.id.more_button).setViewTagSimple(event.moreActionList)
        AvatarBinder.bindAvatar(dialog.requireView().findViewById(R.id.avatar), event.user, 72)
        val decorationLayout = dialog.requireView().findViewById<DecorationLayout>(R.id.avatar_decoration)
        // The decoration layout keeps its user under this tag key
        decorationLayout.setTag(687865856, event.user)
        // Posted as a sticky event, so subscribers that register later still get this user for
        // their decoration icons.
        UserDecorateIconUpdateEvent(event.user).postSticky()
        dialog.requireView().findViewById<UserNameTextView>(R.id.name).setUser(event.user)
        dialog.requireView().findViewById<UserSexAgeTextView>(R.id.sex_and_age).bindUser(event.user)
        // Location is hidden when ArrayUtils.isAllBlank reports province and city as blank;
        // otherwise the two are joined with a middle dot, so "A" and "B" give "A·B".
        if (ArrayUtils.isAllBlank(event.province, event.city)) {
            dialog.requireView().findViewById<TextView>(R.id.location_desc).visibility = View.GONE
        } else {
            dialog.requireView().findViewById<TextView>(R.id.location_desc).text = event.province + "·" + event.city
            dialog.requireView().findViewById<TextView>(R.id.location_desc).visibility = View.VISIBLE
        }
        if (event.soliloquy.isNullOrBlank()) {
            dialog.requireView().findViewById<TextView>(R.id.soliloquy).visibility = View.GONE
        } else {
            dialog.requireView().findViewById<TextView>(R.id.soliloquy).text = event.soliloquy
        }
        val charmPrefix = dialog.getString(com.weldeto.haitangjiaoyou.R.string.family_room_user_bottom_dialog_charm_prefix)
        // Prefix and value sit on two lines, and the bold span covers only the prefix characters;
        // a 2-character prefix is bold over 0 until 2, while the newline and the value stay
        // normal.
        dialog.requireView().findViewById<TextView>(R.id.charming_layout).text = SpannableString(charmPrefix + '\n' + event.charmDesc).apply {
            Log.w("BuglyLogUtil", "class: FamilyRoomUserBottomDialog  ,key: setSpan  ,line: 207")
            setSpan(StyleSpan(Typeface.BOLD), 0, charmPrefix.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        val generosityPrefix = dialog.getString(com.weldeto.haitangjiaoyou.R.string.family_room_user_bottom_dialog_generosity_prefix)
        dialog.requireView().findViewById<TextView>(R.id.generosity_layout).text = SpannableString(generosityPrefix + '\n' + event.generosityDesc).apply {
            Log.w("BuglyLogUtil", "class: FamilyRoomUserBottomDialog  ,key: setSpan  ,line: 215")
            setSpan(StyleSpan(Typeface.BOLD), 0, generosityPrefix.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // The gift wall label uses the same two-line, bold-prefix layout as the charm and
        // generosity stats.
        val giftPanelPrefix = "礼物墙"
        dialog.requireView().findViewById<TextView>(R.id.gift_panel_layout).text = SpannableString(giftPanelPrefix + '\n' + event.giftLightUp).apply {
            Log.w("BuglyLogUtil", "class: FamilyRoomUserBottomDialog  ,key: setSpan  ,line: 228")
            setSpan(StyleSpan(Typeface.BOLD), 0, giftPanelPrefix.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // The listener captures this event, so the next panel event replaces it with one that uses
        // the newer user.
        dialog.requireView().findViewById<TextView>(R.id.gift_panel_layout).setOnClickListener {
            FamilyRoomUserBottomDialog.onGiftPanelClick(dialog, event, it)
        }
        (dialog.requireView().findViewById<RecyclerView>(R.id.action_recyclerview).layoutManager as? SafeGridLayoutManager)
                ?.setSpanCount(event.actionList.size)
        // The decoration's span count follows the same action count as the grid columns set just
        // above, so three actions give one row of three; the cast leaves any other kind of layout
        // manager untouched.
        dialog.actionItemDecoration.spanCount = event.actionList.size
        dialog.actionAdapter.setData(event.actionList)
        dialog.actionAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeUserEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // The toast shows only when subscribing, but the panel reloads either way so its state and
        // actions match the new subscription.
        if (event.subscribe) {
            ToastHelper.getInstance().showToast("关注成功", true)
        }
        dialog.loadUserPanel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OperateUserVoiceEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        dialog.loadUserPanel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomDownSeatActionClickEvent) {
        // Dismisses on any down-seat click, with no request tag check.
        dialog.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyKickOutEvent) {
        dialog.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteSetSeatEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        ToastHelper.getInstance().showToastRes(com.weldeto.haitangjiaoyou.R.string.family_room_user_bottom_dialog_invite_set_seat_success_toast)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomUserPanelActionClickEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // A fresh builder is made from the dialog arguments for each click; if any needed argument
        // is missing, no action runs.
        FamilyRoomUserBottomDialog.createActionHandler(dialog)
            ?.createAction(event.action)
            ?.execute()
        // The dialog closes only after the atUser action runs; other actions leave it open so
        // their result events can update it.
        if ("atUser" == event.action) {
            dialog.dismiss()
        }
    }
}
