package lib.list.paging.loader.base

import app.list.ListPageInfo
import `in`.srain.cube.request.JsonData

/**
 * A paged loader: load() asks for the first page, fetch() for the next one while the server says
 * there is more. Subclasses send the request in doQueryData() and hand each page to onPageLoaded.
 */
abstract class ListLoader<T>(numPerPage: Int) {

    val pager = ListPageInfo<T>(numPerPage)

    abstract fun doQueryData()

    fun load() {
        pager.goToHead()
        doQueryData()
    }

    fun fetch() {
        if (!pager.hasMore) return
        doQueryData()
    }

    fun onPageLoaded(data: JsonData, list: List<T>) {
        pager.updateListInfo(list, data.optBoolean("hasMore"))
    }
}
