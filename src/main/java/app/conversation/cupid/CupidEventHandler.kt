/*
 * Handles conversation and cupid events for MainConversationMessageFragment on the main thread,
 * updating its match banner, cupid toggle panel, search panel and list. A toggle result is saved
 * to UserExtra before the panel changes. A list update copies the shared display list, restarts
 * the fragment's refresh timeout and diffs the copy through ConversationUtils, keeping the
 * disposable in the adapter. When the diff is submitted, the callback ends the loading state and
 * asks the fragment for its reply guide. Several handlers call requireView, so they expect the
 * fragment's view to exist when the event arrives.
 */
package app.conversation.cupid

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.conversation.ConversationListUpdateEvent
import com.obvovik.lanling.event.conversation.CupidSearchEvent
import com.obvovik.lanling.event.conversation.CupidSwitchEvent
import com.obvovik.lanling.event.conversation.CupidVisualizationEvent
import com.obvovik.lanling.event.conversation.JumpToManChatEvent
import com.obvovik.lanling.event.conversation.UpdateMatchTodayCupidEvent
import com.obvovik.lanling.feature.conversation.MainConversationMessageFragment
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import app.conversation.item.BaseConversationItem
import app.conversation.item.ConversationItem
import app.conversation.item.EmptyConversationItem
import app.conversation.item.SpacerConversationItem
import app.util.CommonUtils
import app.user.UserSession
import e.i0.app.init.ToastHelper
import common.list.diff.BaseDiffFactory
import app.shared.base.view.list.diff.adapter.ConversationUtils
import app.user.experiment.UserExperiments
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CupidEventHandler(val fragment: MainConversationMessageFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateMatchTodayCupidEvent) {
        // A count of zero leaves the existing banner text unchanged.
        if (event.cupidNum != 0) {
            // The count is appended between a fixed prefix and a fixed suffix.
            fragment.requireView().findViewById<TextView>(LanlingR.id.tvMatchContent).text = StringBuilder("\u4eca\u65e5\u5df2\u5339\u914d(").append(event.cupidNum).append(")\u4f4d\u4f18\u8d28\u5973\u751f").toString()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CupidSwitchEvent) {
        // The result is persisted first, so the saved toggle state matches what the panel shows
        // next.
        UserExtra.getInstance().apply {
            cupidSwitchResult = event.result
        }.saveUserExtra()
        // The panel background depends on the result: color_F5EEFF when on, color_F2F2F2 when off.
        fragment.requireView().findViewById<ConstraintLayout>(LanlingR.id.clCupidState).setBackgroundColor(CommonUtils.getColorRes(if (event.result) R.color.color_F5EEFF else R.color.color_F2F2F2))
        if (event.result) {
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("cupid_toggle_on"))
            CommonUtils.hideView(fragment.requireView().findViewById<View>(LanlingR.id.groupCupidClose))
            CommonUtils.showView(fragment.requireView().findViewById<View>(LanlingR.id.groupCupidOpen))
        } else {
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("cupid_toggle_off"))
            CommonUtils.showView(fragment.requireView().findViewById<View>(LanlingR.id.groupCupidClose))
            CommonUtils.hideView(fragment.requireView().findViewById<View>(LanlingR.id.groupCupidOpen))
        }
        // The toast from the event is shown for both results.
        ToastHelper.instance.showToast(event.toast, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JumpToManChatEvent) {
        // A null adapter list ends the handler with nothing opened.
        val items = fragment.conversationAdapter.list ?: return
        for (item in items) {
            // Opens the first single conversation with a male user whose id is not "helper", and
            // returns after that one; no match opens nothing.
            if (item is ConversationItem && item.isSingle && item.user.isMale() && item.entity.userId != "helper") {
                Router.getInstance().openChat("", item.entity.chatId, "chat")
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConversationListUpdateEvent) {
        MainConversationMessageFragment.restartRefreshTimeout(fragment)
        // A snapshot copy is diffed, so the shared list can change while the diff runs, and the
        // callback checks the same items that were submitted.
        val list = ArrayList(ConversationListData.getInstance().displayList)
        // The disposable is kept in the adapter's collection so a pending diff can be disposed
        // with it.
        fragment.conversationAdapter.disposables.add(ConversationUtils.calculateDiff(list, ConversationLoadCallback(list, fragment)))
    }

    private class ConversationLoadCallback(private val list: ArrayList<BaseConversationItem>, private val fragment: MainConversationMessageFragment) : BaseDiffFactory.StrangerListCallback() {
        override fun onSubmitted() {
            // Loading ends only if the snapshot holds at least one conversation, empty or spacer
            // item, and the break makes this happen once. Otherwise the spinner and progress
            // dialog stay up, but the reply guide is still requested.
            for (item in list) {
                if (item is ConversationItem || item is EmptyConversationItem || item is SpacerConversationItem) {
                    fragment.run {
                        stopped = true
                        view?.findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout)?.setRefreshing(false)
                        dismissProgressDialog()
                    }
                    break
                }
            }
            MainConversationMessageFragment.showReplyMessageGuide(fragment)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CupidVisualizationEvent) {
        // Only male users have the cupid state panel hidden by this event.
        if (UserSession.currentUserSession.user.isMale()) {
            CommonUtils.hideView(fragment.requireView().findViewById<View>(LanlingR.id.clCupidState))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CupidSearchEvent) {
        // For female users the search panel is shown, and after 120 seconds hideCupidSearch runs
        // on the main thread. The previous timer is disposed first, so each new event restarts the
        // full 120-second window.
        if (UserSession.currentUserSession.user.isFemale()) {
            fragment.view?.findViewById<ConstraintLayout>(LanlingR.id.clCupidSearch)?.visibility = View.VISIBLE
            CommonUtils.disposeAll(fragment.stateSubscription)
            fragment.stateSubscription = Observable.timer(120L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { MainConversationMessageFragment.hideCupidSearch(fragment, it) }
        } else if (!UserExperiments.isCupidCommercializedAndOrganizeChatList) {
            CommonUtils.showView(fragment.requireView().findViewById<View>(LanlingR.id.clCupidState))
        }
    }
}
