/*
 * Shows a ranked board as a list. Once the view exists, it binds a main-thread handler for board
 * events and then requests the board named by boardType. Only events for which
 * isFromThisRequestTag(requestTag) holds reach the adapter, which replaces its rows with the
 * event's list. The class is open: a subclass can change boardType, the layout or refreshData
 * while reusing the same adapter and handler.
 */
package app.lanling.main.feature.temp

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.temp.ActivityBlessedBoardEvent
import e.i0.app.config.ApiUrls
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The new-year page's blessing board: who has collected the most blessings. */
open class JifuqiFragment : Fragment() {
    /**
     * A plain new object per fragment instance, so only this instance's own request can match it.
     */
    private val requestTag = Any()
    protected val boardAdapter = BlessedBoardAdapter()

    /** The board this page asks the server for. */
    protected open val boardType = "blessing"

    /**
     * The whole view is just the list; JingjiFragment replaces this with tabs above the same
     * adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = boardAdapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: ActivityBlessedBoardEvent) {
                if (event.isFromThisRequestTag(requestTag)) boardAdapter.submit(event.list)
            }
        })
        refreshData()
    }

    open fun refreshData() {
        JsonEventRequest(requestTag, ActivityBlessedBoardEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.ACTIVITY_BLESSED_BOARD)
            // boardType is read on every refresh, so an overriding getter decides the query each
            // time.
            requestData.addQueryData("board", boardType)
            enqueue()
        }
    }

    /** One row per entry: rank, name and the "x count" label. */
    class BlessedBoardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = ArrayList<ActivityBlessedBoardEvent.Blessed>()

        fun submit(list: List<ActivityBlessedBoardEvent.Blessed>) {
            items.clear()
            // Entries flagged isEmpty are dropped before ranking, so ranks count only shown rows;
            // e.g. with three entries where the second is empty, the third shows as rank 2.
            items.addAll(list.filter { !it.isEmpty })
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                gravity = Gravity.CENTER_VERTICAL
                // 12dp is converted to pixels and truncated to whole pixels, then used on all four
                // sides.
                val padding = CommonUtils.dpToPx(12).toInt()
                setPadding(padding, padding, padding, padding)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Rank is position plus one, since this adapter has no header rows.
            val item = items[position]
            (holder.itemView as TextView).text = "${position + 1}  ${item.name}  x ${item.countName}"
        }

        override fun getItemCount() = items.size
    }
}
