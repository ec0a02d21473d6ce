package app.main.core.ui.list.recycler.diff

import app.shared.base.view.list.diff.adapter.ListDiff
import common.list.diff.BaseDiffFactory

/** Builds the [ListDiff] a diff adapter's ListDiffer takes: the new list and the callback told once it is applied. */
object DiffSubmission {
    fun <T> create(list: List<T>, callback: BaseDiffFactory.StrangerListCallback?) = ListDiff(list, callback)
}

