package app.visitor.event

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.list.MultiTypeAdapter
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.visitor.VisitorListEvent
import com.obvovik.lanling.event.visitor.VisitorTopListEvent
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the paged visitor list and the top list above it. Once both have come, the empty view
 * shows only when both are empty.
 */
class VisitorListEventHandler(
    private val controller: VisitorListPresenter,
    private val isLoadData: Ref.ObjectRef<Boolean>,
    private val adapter: MultiTypeAdapter<Any>,
    private val headAdapter: MultiTypeAdapter<Any>,
    private val isLoadHeadData: Ref.ObjectRef<Boolean>,
    private val emptyLayout: View,
    private val listRecyclerView: RecyclerView
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VisitorListEvent) {
        controller.handleEvent(event)
        isLoadData.element = true
        updateEmpty()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VisitorTopListEvent) {
        headAdapter.setData(ArrayList<Any>(event.list))
        isLoadHeadData.element = true
        updateEmpty()
    }

    private fun updateEmpty() {
        if (isLoadData.element != true || isLoadHeadData.element != true) return
        val empty = adapter.data.isEmpty() && headAdapter.data.isEmpty()
        emptyLayout.visibility = if (empty) View.VISIBLE else View.GONE
        listRecyclerView.visibility = if (empty) View.GONE else View.VISIBLE
    }
}
