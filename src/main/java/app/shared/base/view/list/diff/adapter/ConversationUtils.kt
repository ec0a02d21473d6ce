package app.shared.base.view.list.diff.adapter

import common.list.diff.BaseDiffFactory

/** A new list for a diff adapter, with the callback to tell once it is applied. */
class ListDiff<out T>(val list: List<T>, val callback: BaseDiffFactory.StrangerListCallback?)

/** Applies a [ListDiff] to its adapter. */
class ListDiffer<T>(private val adapter: BaseDiffFactory<T>) {
    fun submit(diff: ListDiff<T>) = adapter.submitList(diff.list, diff.callback)

    /** submit under the names the conversation lists use. */
    fun add(diff: ListDiff<T>) = submit(diff)

    fun update(diff: ListDiff<T>) = submit(diff)

    fun dispatchUpdates(diff: ListDiff<T>) = submit(diff)
}

object ConversationUtils {
    fun <T> createDiff(list: List<T>, callback: BaseDiffFactory.StrangerListCallback?) = ListDiff(list, callback)

    fun <T> calculateDiff(list: List<T>, callback: BaseDiffFactory.StrangerListCallback?) = createDiff(list, callback)

    /** A list of unchecked element type (all the adapter's items). */
    @Suppress("UNCHECKED_CAST")
    fun <T> convert(list: List<*>, callback: BaseDiffFactory.StrangerListCallback?): ListDiff<T> = createDiff(list as List<T>, callback)
}

/** The stranger list as a diff for its adapter. */
fun <T> List<T>.filterStrangers(callback: BaseDiffFactory.StrangerListCallback?) = ListDiff(this, callback)
