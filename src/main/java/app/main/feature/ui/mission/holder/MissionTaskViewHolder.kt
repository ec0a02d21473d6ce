/*
 * Renders one task row in the mission list and acts on taps according to the task's action type.
 * createView inflates the row and caches its child views, and showData fills them from a
 * MissionTaskItem and stores that item as the row's tag. One click listener in the companion
 * object serves every row. It reads the item back from the tag and branches on action: route
 * navigates (logging analytics for invite pages), checkIn opens the check-in dialog, shop_praise
 * opens the praise guide, and checkInCalendar asks for calendar permissions before adding a
 * calendar event.
 */
package app.main.feature.ui.mission.holder

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.util.CommonUtils
import com.bytedance.applog.tracker.Tracker
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.room.effect.CalendarHelper
import e.i0.app.config.ApiUrls
import app.router.LinkRouter.Navigator as Router
import checkin.dialog.CheckInDialogFragment
import app.main.feature.ui.mission.model.MissionTaskItem
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.mine.SignInReminderEvent
import com.obvovik.lanling.feature.checkin.datamodel.CheckInInfo
import com.obvovik.lanling.feature.mission.dialog.PraiseGuideDialog
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import `in`.srain.cube.request.JsonData
import display.AnalyticsManager
import app.list.ViewHolderBase
import app.image.AvatarBinder

class MissionTaskViewHolder : ViewHolderBase() {
    /**
     * The child views stay null until createView runs initView, so showData writes through safe
     * calls.
     */
    private var iconView: SimpleDraweeView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var awardDescView: TextView? = null

    private fun initView(view: View) {
        iconView = view.findViewById(R.id.icon)
        titleView = view.findViewById(R.id.title)
        descView = view.findViewById(R.id.desc)
        awardDescView = view.findViewById(R.id.award_desc)

        // The shared companion listener is attached here; it finds which task was tapped only
        // through the tag that showData sets.
        CommonUtils.setOnClickListener(view, clickListener)
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_mission, parent, false)
        initView(view)
        return view
    }

    override fun showData(position: Int, data: Any) {
        val item = data as MissionTaskItem
        AvatarBinder.bind(iconView, item.image)
        titleView?.run { text = item.title }
        descView?.run { text = item.desc }
        awardDescView?.run { text = item.awardDesc }
        // A completed task (status "COMPLETE") leaves both the award text and the whole row with
        // isEnabled false; otherwise both are enabled.
        awardDescView?.run { isEnabled = !item.completed }
        mCurrentView?.run { isEnabled = !item.completed }
        // Tagging the row with the item is required for clicks: the listener returns without doing
        // anything when the tag holds no MissionTaskItem.
        CommonUtils.setViewTagSimple(mCurrentView, item)
    }

    companion object {
        /**
         * One listener instance is shared by all rows, so it holds no per-row state and relies on
         * the view tag. Any action value other than the four handled strings does nothing.
         */
        private val clickListener = View.OnClickListener { view ->
            Tracker.onClick(view)
            val item = (CommonUtils.getTagCached(view) as MissionTaskItem?) ?: return@OnClickListener
            if (item.action == "route") {
                val activity = ActivityHolder.getInstance().activity ?: return@OnClickListener
                // Only URLs containing one of the two invite paths log the invited_enter_page
                // event with from=task_invite, and the events are flushed before navigation
                // starts.
                if (item.url?.let { it.contains("invite/invitePage") || it.contains("invite/superInvitePage") } == true) {
                    val bundle = Bundle().apply { putString("from", "task_invite") }
                    AnalyticsManager.getInstance().tracker?.let { tracker ->
                        tracker.logEvent("invited_enter_page", bundle)
                    }
                    AnalyticsManager.getInstance().flushEvents()
                }
                // For the task whose title matches the verify_human_title string, "?from=task" is
                // appended as-is, so "x/verify" becomes "x/verify?from=task"; all other tasks open
                // their URL unchanged.
                val url = if (item.title == activity.getString(R.string.verify_human_title)) item.url + "?from=task" else item.url
                Router.instance.open(activity, url)
            } else if (item.action == "checkIn") {
                val activity = ActivityHolder.getInstance().activity as? FragmentActivity ?: return@OnClickListener
                // The item's payload string is parsed as JSON into CheckInInfo, and "mission"
                // becomes the dialog's "from" argument, which is reported in its show analytics.
                val f = CheckInDialogFragment.newInstance(CheckInInfo(JsonData.create(item.payload)), "mission")
                PriorityDialogFragmentDecorator(f, Gravity.BOTTOM, CheckInDialogFragment.TAG).show()
            } else  if (item.action == "shop_praise") {
                PraiseGuideDialog.show(item.id.toString(), "misson_click")
            } else if (item.action == "checkInCalendar") {
                val activity = ActivityHolder.getInstance().activity ?: return@OnClickListener
                // The static listener is replaced on every click and must be set before the
                // permission request, so the callback from addCalendarEvent reaches this row's
                // handler.
                CalendarHelper.listener = object : CalendarHelper.CalendarListener {
                    override fun onSuccess() {
                        val request = JsonEventRequest(Any(), SignInReminderEvent::class.java)
                        with(request.requestData) {
                            requestUrl = ApiUrls.SIGN_IN_REMINDER_SWITCH
                            // After the calendar event is added, the sign-in reminder switch is
                            // turned on by posting switchStatus=open to the server.
                            addPostData("switchStatus", "open")
                        }
                        request.enqueue()
                    }

                    override fun onFailure() {
                        ToastHelper.getInstance().showToast("添加失败！", true)
                    }
                }

                Task(activity, Permission.defaultCalendar).run {
                    addPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR)
                    showRationale = false
                    // The calendar event is added only when both calendar permissions are granted;
                    // a denial or "don't ask again" does nothing.
                    onGranted { CalendarHelper.addCalendarEvent(activity) }
                    onDenied { }
                    onHoldDoNotAskAgain { }
                    request()
                }
            }
        }
    }
}
