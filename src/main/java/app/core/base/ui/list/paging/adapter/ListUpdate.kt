package app.core.base.ui.list.paging.adapter

/** A new list for a DiffListAdapter, with what to run once it is shown. */
class ListUpdate<T>(val list: List<T>, val callback: DiffListAdapter.UpdateCallback?) {
    companion object {
        fun <T> of(list: List<T>, callback: DiffListAdapter.UpdateCallback?): ListUpdate<T> = ListUpdate(list, callback)
    }
}
