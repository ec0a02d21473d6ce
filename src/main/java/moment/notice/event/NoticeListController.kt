/*
 * Gives the list presenter's empty-state hooks other names. Both properties read and write the
 * inherited onShowEmpty and onHideEmpty fields directly and store nothing of their own. A value
 * set under either name is the one the presenter holds.
 */
package moment.notice.event

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import app.list.ListData
import app.list.MultiTypeAdapter

/** The list of one kind of moment notice; the fragments set its empty-state callbacks. */
open class NoticeListController<T>(
    context: Context,
    listData: ListData<T, Any>,
    adapter: MultiTypeAdapter<T>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : BaseListPresenter<T, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView) {

    /**
     * Setting null clears the hook. A hook assigned straight to onShowEmpty also shows up here,
     * because the two share one field.
     */
    var showEmptyCallback: (() -> Unit)?
        get() = onShowEmpty
        set(value) {
            onShowEmpty = value
        }

    var hideEmptyCallback: (() -> Unit)?
        get() = onHideEmpty
        set(value) {
            onHideEmpty = value
        }
}
