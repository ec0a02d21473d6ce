/*
 * Loads auction result records for one user and auction as a paged list. request() sends userid,
 * auction and the pager's page parameters, then queues the call. processOriginData turns each
 * entry of the response's data array into an AuctionResultItem numbered after the items already
 * held, hands each item's user to UserManager, passes the page to processPagerData and returns an
 * event, which onRequestFinish posts. On failure the loading flag is cleared and a failed event
 * marked as a refresh is posted. Both events carry the same per-instance tag object, so listeners
 * can tell this loader's results apart.
 */
package app.room.enter

import app.core.base.request.RequestBuilder
import app.user.UserManager
import e.i0.app.config.ApiUrls
import app.list.ListData
import base.common.request.RequestCallback
import com.obvovik.lanling.event.room.AuctionResultListEvent
import com.obvovik.lanling.feature.room.model.AuctionResultItem
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData

/**
 * 中奖记录列表数据加载器
 */
open class AuctionResultLoader(
    private val userId: String,
    private val auction: String
) :
    ListData<AuctionResultItem, Any>() {
    /**
     * Returns the tag object that both success and failure events carry.
     */
    override fun getRequestTag(): Any {
        return requestTag
    }

    override fun request() {
        val builder = RequestBuilder.ofEvent(AuctionResultListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.LANLING_AUCTION_RESULT_LIST)
        builder.requestData.addQueryData("userid", userId)
        builder.requestData.addQueryData("auction", auction)
        // 添加分页参数
        pager.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestCallback<AuctionResultListEvent> {

            override fun processOriginData(originData: JsonData): AuctionResultListEvent {
                val list = originData.optJson("data")
                    .toList()
                val notifyList = arrayListOf<AuctionResultItem>()
                // This is read before processPagerData is called with the new page. On the first
                // page numbering starts at 0; otherwise it continues after the items already held.
                // For example, with 20 held and 5 new, the indices are 20 to 24.
                val isRefresh = pager.isFirstPage
                val preCount = if (isRefresh) 0 else pager.items.size

                list.forEachIndexed { index, jsonData ->
                    val notifyItem = AuctionResultItem(index + preCount,jsonData)
                    notifyList.add(notifyItem)
                    // Each record's user is handed to UserManager as the record is built.
                    UserManager.cacheUser(notifyItem.user)
                }

                processPagerData(originData, notifyList)
                val event = AuctionResultListEvent(
                    requestTag,
                    isRefresh
                )
                return event
            }

            override fun onRequestFail(fail: FailData) {

                isLoading = false
                // The failure event is marked as a refresh (true), whichever page was asked for.
                AuctionResultListEvent(
                    requestTag,
                    true
                )
                    .fail().post()
            }

            override fun onRequestFinish(event: AuctionResultListEvent) {
                event.post()
            }
        })
        builder.request.enqueue()
    }


    /**
     * A new Object for each loader, so two loaders never share a tag.
     */
    private val requestTag = Object()

}
