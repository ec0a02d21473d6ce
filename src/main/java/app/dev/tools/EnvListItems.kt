package app.dev.tools

import com.chad.library.adapter.base.BaseQuickAdapter

/** Replaces the adapter's items with the given list. */
fun <T> BaseQuickAdapter<T, *>.setItems(list: Collection<T>?) = setList(list)
