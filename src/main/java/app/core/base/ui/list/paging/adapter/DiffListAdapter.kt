package app.core.base.ui.list.paging.adapter

import app.list.DataAdapter

/**
 * Applies whole-list updates to a DataAdapter and tells the update's callback once the new list
 * is in place.
 */
class DiffListAdapter<T>(private val adapter: DataAdapter<T>) {

    interface UpdateCallback {
        fun onUpdated()
    }

    fun submit(update: ListUpdate<T>) {
        adapter.setData(ArrayList(update.list))
        adapter.notifyDataSetChanged()
        update.callback?.onUpdated()
    }
}
