package com.obvovik.lanling.feature.guard.data

import app.core.base.request.RequestBuilder
import app.guard.item.GuardItemBase
import app.guard.item.GuardItemTypeOne
import app.guard.item.GuardItemTypeTwo
import app.list.ListData
import base.common.request.RequestCallback
import com.obvovik.lanling.event.guard.GuardListEvent
import e.i0.app.config.ApiUrls
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData

/**
 * The pages of one guard list: with type "myGuard" the users the current user guards (rows of
 * view type 1), otherwise the users who guard the current user (view type 2). Each page posts a
 * GuardListEvent tagged with the fragment's lock.
 */
class GuardListData(private val lock: Any, private val type: String) : ListData<GuardItemBase, Any>() {

    val isMyGuard: Boolean = type == TYPE_MY_GUARD

    /** Set once the first page has arrived. */
    var isLoaded = false

    override fun getRequestTag(): Any = lock

    override fun request() {
        val builder = RequestBuilder(lock, GuardListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.GUARD_LIST)
        builder.requestData.addQueryData("type", type)
        listPageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestCallback<GuardListEvent> {
            override fun processOriginData(originData: JsonData): GuardListEvent {
                val data = originData.optJson("data")
                val list = data.optJson("list").toList().map<JsonData, GuardItemBase> {
                    if (isMyGuard) GuardItemTypeOne(it) else GuardItemTypeTwo(it)
                }
                processPagerData(data, list)
                isLoaded = true
                return GuardListEvent(lock)
            }

            override fun onRequestFail(fail: FailData) {
                isLoading = false
                GuardListEvent(lock).fail().post()
            }

            override fun onRequestFinish(event: GuardListEvent) {
                event.post()
            }
        })
        builder.request.enqueue()
    }

    companion object {
        const val TYPE_MY_GUARD = "myGuard"
    }
}
