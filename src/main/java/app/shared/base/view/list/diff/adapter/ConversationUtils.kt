package app.shared.base.view.list.diff.adapter

import common.list.diff.BaseDiffFactory

/** A new list for a diff adapter, with the callback to tell once it is applied. */
class ListDiff<T>(val list: List<T>, val callback: BaseDiffFactory.StrangerListCallback?)

/** Applies a [ListDiff] to its adapter. */
class ListDiffer<T>(private val adapter: BaseDiffFactory<T>) {
    fun submit(diff: ListDiff<T>) = adapter.submitList(diff.list, diff.callback)
}

object ConversationUtils {
    fun <T> createDiff(list: List<T>, callback: BaseDiffFactory.StrangerListCallback?) = ListDiff(list, callback)
}
