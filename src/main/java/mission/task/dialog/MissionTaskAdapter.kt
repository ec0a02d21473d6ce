/*
 * Lists mission tasks and dispatches taps on them. convert fills each row from a MissionTaskInfo,
 * stores the item as the row's view tag and attaches one shared click listener. That listener
 * reads the item back from the tag, notifies the optional OnTaskClickListener, then branches on
 * item.action. The branches open a check-in dialog, route to item.url, request a sign-in calendar
 * reminder or show a praise guide. Every branch except the praise guide needs the current activity
 * from ActivityHolder and does nothing when there is none.
 */
package mission.task.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import display.AnalyticsManager
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.room.effect.CalendarHelper
import checkin.dialog.CheckInDialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.mine.SignInReminderEvent
import com.obvovik.lanling.feature.checkin.datamodel.CheckInInfo
import com.obvovik.lanling.feature.mission.dialog.PraiseGuideDialog
import com.obvovik.lanling.util.CalendarUtils
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import com.obvovik.lanling.util.extension.dp
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import `in`.srain.cube.request.JsonData
import kotlinx.android.synthetic.main.item_dialog_mission.view.*
import app.router.LinkRouter as Router
import task.data.MissionTaskInfo
import app.track.ClickTracker
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

class MissionTaskAdapter :
    BaseQuickAdapter<MissionTaskInfo, BaseViewHolder>(R.layout.item_dialog_mission) {

    /**
     * This is called on every tap that finds a tagged item, before the action is dispatched, even
     * when the action matches no branch.
     */
    var listener: OnTaskClickListener? = null

    private val itemClickListener = View.OnClickListener { v ->
        ClickTracker.onClick(v)
        // If the row has no tag, the tap is dropped and the outside listener is not notified.
        val item = v.getTagCached() as MissionTaskInfo? ?: return@OnClickListener
        listener?.onItemClick()
        when (item.action) {
            "checkIn" -> {
                // The check-in dialog is shown only when the current activity is a
                // FragmentActivity. item.payload is wrapped as JsonData into CheckInInfo, and the
                // dialog is shown at the bottom with the source "mission".
                if ((ActivityHolder.get().current as? FragmentActivity) == null) return@OnClickListener
                PriorityDialogFragmentDecorator(
                    CheckInDialogFragment.newInstance(
                        CheckInInfo(JsonData.create(item.payload)),
                        "mission"
                    ),
                    Gravity.BOTTOM,
                    CheckInDialogFragment.TAG
                ).show()
            }
            "route" -> {
                val activity = ActivityHolder.get().current ?: return@OnClickListener
                // Invite-page URLs first log "invited_enter_page" with from=task_invite and flush
                // the analytics queue before routing.
                if (item.url?.contains("invite/invitePage") == true || item.url?.contains("invite/superInvitePage") == true) {
                    val bundle = Bundle()
                    bundle.putString("from", "task_invite")
                    AnalyticsManager.getInstance().tracker?.logEvent("invited_enter_page", bundle)
                    AnalyticsManager.getInstance().flush()
                }
                // When the title equals the verify_human_title string, "?from=task" is appended,
                // so a url "x" routes as "x?from=task". Any other title routes item.url unchanged.
                Router.route(
                    activity,
                    if (item.title == activity.getString(R.string.verify_human_title))
                        "${item.url}?from=task" else item.url
                )
            }
            // 签到日历
            "checkInCalendar" -> {
                val activity = ActivityHolder.get().current ?: return@OnClickListener
                // The listener is stored in a shared CalendarHelper field before openSignIn, so
                // the result can reach it. Each tap replaces the previous listener. On success,
                // switchStatus=open is posted to openSignInCalendar. On failure, a toast is shown.
                CalendarHelper.listener = object : CalendarHelper.CalendarListener {
                    override fun onSuccess() {
                        val request = JsonEventRequest(Any(), SignInReminderEvent::class.java)
                        val requestData = request.requestData
                        requestData.setRequestUrl(ApiUrls.openSignInCalendar)
                        requestData.addPostData("switchStatus", "open")
                        request.enqueue()
                    }

                    override fun onFailure() {
                        ToastHelper.getInstance().show("添加失败！", true)
                    }
                }
                CalendarUtils.openSignIn(activity)
            }
            "shop_praise" -> {
                PraiseGuideDialog.show("${item.id}", "misson_click")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MissionTaskInfo) {
        with(holder.itemView) {
            val params = clParent.layoutParams as ViewGroup.MarginLayoutParams
            // The first row gets an 8dp bottom margin and every other row gets 0. Setting 0
            // explicitly clears a margin left over from an earlier bind of the same holder.
            if (holder.bindingAdapterPosition == 0) {
                params.bottomMargin = 8.dp.toInt()
            } else {
                params.bottomMargin = 0
            }
            clParent.layoutParams = params
            AvatarBinder.bind(icon, item.icon)
            title.text = item.title
            desc.text = item.subTitle
            tvPriceNum.text = item.awardDesc
            award_desc?.isEnabled = !item.done
            // A finished task shows "已完成" at half opacity, and both the label and the whole row
            // are disabled. An open task shows "去聊天" in the first row and "去完成" in every other
            // row.
            if (item.done) {
                award_desc.text = "已完成"
                award_desc.alpha = 0.5f
            } else {
                award_desc?.text = if (holder.bindingAdapterPosition == 0) "去聊天" else "去完成"
                award_desc.alpha = 1f
            }
            isEnabled = !item.done
            // The tag has to be rewritten on every bind, because the shared click listener takes
            // its item only from the tag.
            setViewTagSimple(item)
            onClick(itemClickListener)
        }
    }

    /**
     * Implemented by the owner of the adapter to learn that a task row was tapped. No item or
     * action is passed.
     */
    interface OnTaskClickListener {
        fun onItemClick()
    }
}
