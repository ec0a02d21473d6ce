/*
 * Loads pages of the nearby user list. loadData passes a request for the nearby list URL to the
 * loader, adds the saved preference filters as query data, then installs a callback and enqueues
 * the task. processOriginData parses the JSON list into items, hands them to onDataLoaded, and
 * returns the event that onRequestFinish posts. A failure posts a failed event carrying the same
 * requestKey, so listeners can match results to this list.
 */
package fate.list.request

import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.fate.MainFateNearbyUserListEvent
import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem
import com.obvovik.lanling.feature.user.model.UserExtra
import app.util.CommonUtils
import app.user.UserManager
import app.shared.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import lib.base.request.RequestCallback
import app.list.ListData

class NearbyUserListRequest : ListData<MainFateNearbyUserItem, Any>() {
    /**
     * A fresh object for each instance, matched by identity. getTag also returns it.
     */
    val requestKey: Any = Any()

    private val unlimitedLocationText = CommonUtils.getStringRes(R.string.fate_preference_location_unlimited)

    override fun loadData() {
        val builder = RequestBuilder.create(MainFateNearbyUserListEvent::class.java)
        builder.request.requestUrl = ApiUrls.FATE_NEARBY_USER_LIST
        loader.load(builder.request)
        builder.request.addQueryData("verify", UserExtra.getInstance().preference.verify)
        builder.request.addQueryData("sex", UserExtra.getInstance().preference.sex)
        // An unlimited location is sent as an empty filter
        builder.request.addQueryData("province",
                if (UserExtra.getInstance().preference.province == unlimitedLocationText) ""
                else UserExtra.getInstance().preference.province)
        builder.request.addQueryData("city",
                if (UserExtra.getInstance().preference.city == unlimitedLocationText) ""
                else UserExtra.getInstance().preference.city)
        builder.request.addQueryData("minAge", UserExtra.getInstance().preference.minAge)
        builder.request.addQueryData("maxAge", UserExtra.getInstance().preference.maxAge)
        builder.task.setRequestHandler(object : RequestCallback() {
            public override fun onRequestFail(failData: FailData) {
                isLoading = false
                // A failure is always reported as a refresh with the filter-empty flag off.
                MainFateNearbyUserListEvent(requestKey, true, false).fail().post()
            }

            public override fun onRequestFinish(data: Any) {
                val event = data as MainFateNearbyUserListEvent
                event.post()
            }

            override fun processOriginData(data: Any): Any? {
                val response: JsonData = data as JsonData
                val responseData: JsonData = response.optJson("data")
                val targetList: MutableList<MainFateNearbyUserItem> = ArrayList()
                val jsonDataList: List<JsonData> = responseData.optJson("list").toList()
                val isRefresh: Boolean = loader.isRefresh
                // On a refresh, numbering starts at 0. Otherwise it continues from the store size:
                // with 15 items stored, the next items get 15, 16 and onward.
                var startIndex: Int = if (isRefresh) 0 else loader.store.size
                for (jsonData in jsonDataList) {
                    targetList.add(MainFateNearbyUserItem(startIndex++, jsonData))
                    // Each parsed user is also recorded in the shared user cache.
                    UserManager.userCache.add(targetList[targetList.size - 1].user)
                }

                // Set only when the server reports filterListEmpty and this page has no entries.
                val filterEmpty = responseData.optBoolean("filterListEmpty") && jsonDataList.isEmpty()
                onDataLoaded(responseData, targetList)
                return MainFateNearbyUserListEvent(requestKey, isRefresh, filterEmpty)
            }
        })
        builder.task.enqueue()
    }

    override fun getTag(): Any = requestKey
}
