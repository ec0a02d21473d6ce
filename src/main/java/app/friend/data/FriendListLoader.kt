/*
 * Loads one page of FriendItem values over the network and delivers it as a FriendListEvent posted
 * on the event bus, not as a return value. load builds the request from getListUrl and lets the
 * page data add its paging parameters before enqueueing. processOriginData then parses the JSON,
 * caches each user in UserManager.cache and passes the list to processPagerData, and
 * onRequestFinish posts the event it returned. Every event carries this instance's requestTag,
 * which getRequestTag also returns.
 */
package app.friend.data

import e.i0.app.config.ApiUrls
import app.core.base.request.RequestBuilder
import app.user.UserManager
import com.obvovik.lanling.event.friend.FriendListEvent
import com.obvovik.lanling.feature.friend.model.FriendItem
import app.list.ListData
import network.RequestCallback
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData

open class FriendListLoader<ItemType, RequestType> : ListData<FriendItem, Any>() {
    /**
     * A fresh Any() per loader instance, so its identity is unique to this loader.
     */
    private val requestTag: Any = Any()

    override fun load() {
        val request = RequestBuilder.create(FriendListEvent::class.java)
        request.requestData.setRequestUrl(getListUrl())
        // lets the page data put its paging parameters on the request
        data.addPageParams(request.requestData)
        request.request.setRequestHandler(object : RequestCallback {
            override fun onRequestFail(failData: FailData) {
                isLoading = false
                // The failure event is always built with refresh true, whether the failed call was
                // a refresh or a next-page load.
                FriendListEvent(requestTag, true).fail().post()
            }

            // result is the value processOriginData returned, so this cast holds as long as that
            // method returns a FriendListEvent.
            override fun onRequestFinish(result: Any) {
                (result as FriendListEvent).post()
            }

            override fun processOriginData(originData: Any): Any {
                originData as JsonData
                val dataJson = originData.optJson("data")
                val list = mutableListOf<FriendItem>()
                // Items are read from data.list, and the whole data object goes to
                // processPagerData.
                val listJson = dataJson.optJson("list").toList()
                val refresh = data.isRefresh
                // Positions continue from the rows already loaded: with 20 items present, the
                // third item of the next page gets 20 + 2 = 22, while a refresh restarts at 0.
                val offset = if (refresh) 0 else data.list.size
                listJson.forEachIndexed { index, json ->
                    val item = FriendItem(offset + index, json)
                    list.add(item)
                    UserManager.cache.add(item.user)
                }
                // processOriginData does not add the parsed items to data.list itself; it hands
                // them to processPagerData.
                processPagerData(dataJson, list)
                return FriendListEvent(requestTag, refresh)
            }
        })

        request.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }

    /**
     * Default endpoint, which FansListLoader and SubscribeListLoader override so they share all
     * other loading code.
     */
    open fun getListUrl(): String {
        return ApiUrls.LANLING_FRIEND_LIST
    }
}
