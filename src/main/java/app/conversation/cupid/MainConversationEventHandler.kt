/*
 * Reacts on the main thread to bus events for the conversation screen, reading and writing state
 * held by the controller it is built with. Some handlers open dialogs on the current activity from
 * ActivityHolder, after checking the network and that the activity is still alive. Others toggle
 * the award effect and the content panel, then re-run updateEntryBuoy with the last stored
 * EntrySettingEvent. The awardShowing flag is written here and read by updateEntryBuoy, which
 * skips all work while it is true. ShowOrHideAwardEvent and GoddessConversationGuideEvent are
 * sticky subscriptions, so the last one posted is delivered as soon as the handler registers.
 */
package app.conversation.cupid

import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import e.i0.app.init.ActivityHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.congruencefate.CongruenceFateNumEvent
import com.obvovik.lanling.event.conversation.CupidVisualizationEvent
import com.obvovik.lanling.event.conversation.GoddessConversationGuideEvent
import com.obvovik.lanling.event.main.EntrySettingEvent
import com.obvovik.lanling.event.newuser.GiveUpWithDrawEvent
import com.obvovik.lanling.event.notification.NotificationResultEvent
import com.obvovik.lanling.feature.conversation.CupidVisualizationDialog
import com.obvovik.lanling.feature.conversation.GoddessTaskGuideStep
import com.obvovik.lanling.feature.conversation.OpenNotificationDialog
import com.obvovik.lanling.feature.alvorix.groupa.event.ShowOrHideAwardEvent
import com.obvovik.lanling.feature.alvorix.groupa.event.WithDrawSuccessRobotReplyEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import app.permission.PermissionUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.hideView
import app.util.CommonUtils.setViewGoneOrVisible

class MainConversationEventHandler(
    val controller: MainConversationViewController
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CupidVisualizationEvent) {
        // While offline the event is dropped, not kept for later, so no dialog appears once the
        // network returns.
        if (!PermissionUtils.NetworkChecker.isConnected()) {
            return
        }

        val activity = ActivityHolder.getInstance().activity
        // A dialog is only shown on an activity that is neither finishing nor destroyed; otherwise
        // the event is ignored.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val dialog = CupidVisualizationDialog()
            dialog.show(
                activity.supportFragmentManager,
                CupidVisualizationDialog.javaClass.simpleName
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CongruenceFateNumEvent) {
        // Events whose request tag is not this controller's requestTag are ignored, so replies to
        // requests made elsewhere do not open anything here.
        if (event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        if (event.canMatch) {
            Router.getInstance().openCongruenceFate(controller.fragment.activity)
        } else {
            // When matching is not possible, the event's toast text becomes the body of a centered
            // dialog with a single "know" button, whose listener keeps the adapter defaults.
            LanLingNormalDialog.showByText(
                controller.fragment.childFragmentManager,
                controller.fragment.getString(R.string.congruence_fate),
                event.toast,
                "",
                getStringRes(R.string.know),
                KnowButtonClickListener(),
                Gravity.CENTER
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EntrySettingEvent) {
        // Stored so that later award show and hide events can redraw the buoy from the last
        // settings received.
        controller.entrySettingEvent = event
        MainConversationViewController.updateEntryBuoy(controller, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveUpWithDrawEvent) {
        controller.viewBinding.contentPanel.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NotificationResultEvent) {
        // The static showing flag is set before the dialog is created, so repeated result events
        // cannot stack notification dialogs.
        if (event.result && !OpenNotificationDialog.showing && PermissionUtils.NetworkChecker.isConnected()) {
            OpenNotificationDialog.showing = true
            val activity = ActivityHolder.getInstance().activity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val dialog = OpenNotificationDialog()
                dialog.show(
                    activity.supportFragmentManager,
                    OpenNotificationDialog.javaClass.simpleName
                )
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowOrHideAwardEvent) {
        val animaAward = controller.viewBinding.effectView
        // While the award shows, contentPanel is hidden and updateEntryBuoy returns early, so the
        // panel stays hidden until awardShowing is false again.
        animaAward.setViewGoneOrVisible(event.show)
        controller.awardShowing = event.show
        if (controller.awardShowing) {
            controller.viewBinding.contentPanel.hideView()
        }
        // Null until the first EntrySettingEvent arrives, and in that case the buoy is left
        // untouched.
        controller.entrySettingEvent?.let {
            MainConversationViewController.updateEntryBuoy(controller, it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WithDrawSuccessRobotReplyEvent) {
        // A successful withdrawal clears the award state, then redraws the buoy, which can make
        // contentPanel visible again.
        controller.viewBinding.effectView.hideView()
        controller.awardShowing = false
        controller.entrySettingEvent?.let {
            MainConversationViewController.updateEntryBuoy(controller, it)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessConversationGuideEvent) {
        val taskIndex = event.taskIndex
        val activity = controller.fragment.activity
        if (activity != null) {
            // launchWhenCreated defers the guide until the activity is at least CREATED; if the
            // fragment has no activity, the guide is skipped.
            activity.lifecycleScope.launchWhenCreated {
                GoddessTaskGuideStep(controller, activity, taskIndex).start()
            }
        }
    }
}
