/*
 * Shows the call history list. On view creation it sets the empty-state image and text, registers
 * a single row type, wires pull-to-refresh and binds CallListUpdateHandler to this fragment. The
 * handler listens for ConversationCallListUpdateEvent, fills the public adapter and ends the
 * spinner. Each load runs ConversationListData.postCallList through AsyncTaskRunner, both on first
 * view creation and on a refresh.
 */
package app.conversation.cupid

import app.request.EventRequestFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.notification.CallHistoryViewHolder
import app.conversation.item.CallStatusItem
import app.base.dialog.BaseFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import executor.AsyncTaskRunner
import app.list.MultiTypeAdapter as ViewTypeAdapter

class ConversationCallFragment : BaseFragment() {

    val adapter = ViewTypeAdapter<CallStatusItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.main_conversation_call_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(LanlingR.id.empty_image).setImageResource(R.drawable.mian_conversation_call_list_empty_icon)
        requireView().findViewById<TextView>(LanlingR.id.empty_tip).setText(R.string.main_conversation_call_list_empty_tip)

        // Registers view type 0 with CallHistoryViewHolder, the only row type this list uses.
        adapter.registerViewType(0, null, CallHistoryViewHolder::class.java, 9)
        requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview).adapter = adapter
        requireView().findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout).setOnRefreshListener {
            refreshConversationList()
        }

        // Bound before the first load starts below, so a list posted by that load can reach the
        // handler.
        AppEventBus.bindContainerAndHandler(this, CallListUpdateHandler(this))

        // The spinner is set by hand because this first load is not a user pull; the handler
        // clears it when the list arrives.
        requireView().findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout).isRefreshing = true

        AsyncTaskRunner.execute { ConversationListData.postCallList() }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports a call page entry each time the fragment is shown again after being hidden.
        if (!hidden) {
            EventRequestFactory.report("call", "type", "main_conversation_page_enter", "type", "call")
        }
    }

    public companion object {
        @JvmStatic
        fun refreshConversationList() {
            AsyncTaskRunner.execute { ConversationListData.postCallList() }
        }
    }

}
