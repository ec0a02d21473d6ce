/*
 * Shows the intimacy conversation list: it fills in the empty-state image and tip, attaches a
 * diffing adapter to the RecyclerView, binds a list handler on the event bus and starts in the
 * refreshing state. When the page becomes visible it logs an entry event. If the host intent
 * carries guide "1", it collects user ids from the shared conversation list and sends them as a
 * comma-joined "ids" query to the intimacy guide endpoint. That request is skipped while a
 * pull-to-refresh is running. showGuideForPath overlays a highlight guide on either the first
 * active conversation row or a fixed target view.
 */
package app.conversation.cupid

import android.text.TextUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.conversation.IntimacyGuideEvent
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.widget.guideview.GuideBuilder
import app.conversation.item.ConversationItem
import app.conversation.item.BaseConversationItem
import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import app.conversation.diff.DiffCallbackFactory
import app.conversation.guide.ConversationOneGuideConfig
import app.conversation.guide.EducationGuideListenerA
import app.conversation.guide.GriddleGuideConfig
import app.conversation.guide.EducationGuideListenerB
import app.chat.notification.ConversationViewTypeRegistry
import app.base.dialog.BaseFragment
import app.request.EventRequestFactory
import async.supplyAsync
import java.util.HashMap

class ConversationIntimacyFragment : BaseFragment() {
    /**
     * Serves as the RecyclerView adapter, and showGuideForPath reads its list to find guide
     * targets by position.
     */
    val adapter = DiffCallbackFactory<BaseConversationItem>()
    /**
     * Set instead of requesting the guide when the page becomes visible while the refresh spinner
     * is still showing.
     */
    var needsRefresh = false
    /**
     * One tag object per fragment instance, passed to every guide request this fragment sends.
     */
    val requestTag = Any()

    fun showIntimacyGuideIfNeeded() {
        // Returns without doing anything when the fragment is not attached to an activity.
        val intent = activity?.intent ?: return
        if (intent.hasExtra("guide") && CommonUtils.getStringExtraOrEmpty(intent, "guide") == "1") {
            // The id list built by getIntimacyUserIds is handed with this fragment to
            // sendIntimacyGuideRequest.
            supplyAsync({ getIntimacyUserIds() }) { userIds -> sendIntimacyGuideRequest(this, userIds) }
            // The extra is removed right after scheduling, so later visibility changes on the same
            // intent do not send the request again.
            intent.removeExtra("guide")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(LanlingR.id.empty_image).setImageResource(R.drawable.mian_conversation_intimacy_list_empty_icon)
        requireView().findViewById<TextView>(LanlingR.id.empty_tip).setText(R.string.main_conversation_intimacy_list_empty_tip)
        // View types are registered on the adapter before it is assigned to the RecyclerView.
        ConversationViewTypeRegistry.registerViewTypes(adapter)
        requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview).adapter = adapter
        AppEventBus.bindContainerAndHandler(this, ConversationListHandler(this))
        requireView().findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout)?.setOnRefreshListener { refreshConversations() }
        // The spinner starts on, so a visibility change during the first load sets needsRefresh
        // rather than requesting the guide.
        requireView().findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout)?.setRefreshing(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        return layoutInflater.inflate(R.layout.main_conversation_intimacy_fragment, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            EventRequestFactory.logEvent("intimacy", "type", "main_conversation_page_enter", "type", "intimacy")
            // Before the view exists this is null, and the guide check then runs straight away.
            val layout = view?.findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout)
            if (layout != null && layout.isRefreshing) {
                needsRefresh = true
            } else {
                showIntimacyGuideIfNeeded()
            }
        }
    }

    companion object {
        /**
         * Only ConversationItem entries give an id and other item types are dropped. An empty
         * display list gives an empty list.
         */
        private fun getIntimacyUserIds(): List<String> = ConversationListData.getInstance().displayList
            .filter { it is ConversationItem }
            .map { (it as ConversationItem).entity.userId }

        private fun sendIntimacyGuideRequest(fragment: ConversationIntimacyFragment, userIds: List<String>) {
            // Ids are joined with commas, so ["a", "b"] becomes "a,b", and an empty list gives an
            // empty ids value.
            val params = HashMap<String, String>().also { it["ids"] = TextUtils.join(",", userIds) }
            JsonEventRequest(fragment.requestTag, IntimacyGuideEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.INTIMACY_GUIDE_URL)
                requestData.addQueryData(params)
                enqueue()
            }
        }

        fun refreshConversations() {
            ConversationListData.getInstance().refreshConversations()
        }

        /**
         * Path matching is exact and case-sensitive ("firstLayer" and "secondlayer"), and any
         * other path shows nothing.
         */
        fun showGuideForPath(path: String, fragment: ConversationIntimacyFragment) {
            var targetView: View? = null
            if (path == "firstLayer") {
                // The guide points at the first conversation with a non-zero activity status
                for ((index, item) in fragment.adapter.list.withIndex()) {
                    // Rows that are not ConversationItem, or whose activity status is 0, are
                    // skipped.
                    if (item !is ConversationItem || item.activity.status == 0) {
                        continue
                    }
                    // findViewByPosition only finds rows that are laid out, so an off-screen first
                    // match leaves targetView null and no guide is shown.
                    val layoutManager = fragment.view?.findViewById<RecyclerView>(LanlingR.id.recyclerview)?.layoutManager
                    targetView = layoutManager?.findViewByPosition(index)?.findViewById<View>(R.id.clGriddle)
                    // The search stops at the first matching row even when its view was not found.
                    break
                }
                if (fragment.activity != null && targetView != null) {
                    val activity = fragment.requireActivity()
                    // Draws the highlight with alpha 150, corner 20 and padding 10 around the
                    // row's clGriddle view, and the guide does not dismiss itself.
                    GuideBuilder().apply {
                        setTargetView(targetView)
                        setAlpha(150)
                        setHighTargetCorner(20)
                        setHighTargetPadding(10)
                        configuration.outsideTouchable = false
                        configuration.targetClickable = true
                        setOutsideTouchable(true)
                        setAutoDismiss(false)
                        addOverlay(ConversationOneGuideConfig())
                        setGuideListener(EducationGuideListenerA())
                        createGuide().show(activity)
                    }
                }
            } else if (path == "secondlayer") {
                // The target is a fixed view in the fragment layout rather than a list row.
                targetView = fragment.view?.findViewById<View>(LanlingR.id.viewGuideTarget)
                // The second-layer guide is shown only when the fragment is attached.
                val activity = fragment.activity ?: return
                // Unlike the first layer, no corner or padding is set for the highlight.
                GuideBuilder().apply {
                    setTargetView(targetView)
                    setAlpha(150)
                    configuration.outsideTouchable = false
                    configuration.targetClickable = true
                    setOutsideTouchable(true)
                    configuration.autoDismiss = true
                    setAutoDismiss(false)
                    addOverlay(GriddleGuideConfig())
                    setGuideListener(EducationGuideListenerB())
                    createGuide().show(activity)
                }
            }
        }
    }
}
