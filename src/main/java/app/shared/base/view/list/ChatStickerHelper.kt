package app.shared.base.view.list

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.kit.core.list.paging.PageRequest

/**
 * Pages the horizontal sticker search results: when the list is scrolled to its last item and the
 * last answer said there is more, onLoadMore asks for the next page (once until the next answer).
 */
class ChatStickerHelper(
    private val activity: Activity,
    private val adapter: RecyclerView.Adapter<*>,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    var onLoadMore: ((PageRequest) -> Unit)? = null

    private var hasMore = false
    private var loading = false

    /** Records the answer to a search or page: whether it was empty and whether more pages follow. */
    fun onLoaded(isEmpty: Boolean, hasMore: Boolean) {
        loading = false
        this.hasMore = hasMore && !isEmpty
    }

    fun onStickers(isEmpty: Boolean, hasMore: Boolean) = onLoaded(isEmpty, hasMore)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (activity.isFinishing || loading || !hasMore) return
        if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
            loading = true
            onLoadMore?.invoke(PageRequest())
        }
    }
}
