/*
 * Backs an auction room screen. loadAuctionAllInfo fetches a full snapshot for roomId and hands
 * each page it contains to the AuctionSyncDispatcher, which is built in init with this view model.
 * The other methods send one room action each (bid, next step, confirm price, refresh, seat type)
 * or fetch the user's item. Every request follows the same shape: a callback-style RequestBuilder
 * call is wrapped in suspendCoroutine inside the first lambda of
 * CommonUtils.launchInViewModelScope, and the second lambda receives the parsed result. syncToken
 * and count are the only state this class updates from server replies; roomId must be set before
 * loadAuctionAllInfo, while the other requests take the room id as an argument.
 */
package com.obvovik.lanling.feature.room.viewmodel

import com.alibaba.fastjson.parser.Feature
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.feature.room.data.auction.AddPriceResult
import com.obvovik.lanling.feature.room.data.auction.AuctionAllInfo
import com.obvovik.lanling.feature.room.data.auction.AuctionItem
import com.obvovik.lanling.feature.room.data.auction.SimpleResult
import auction.room.sync.AuctionSyncPage
import auction.room.sync.AuctioneerPage
import auction.room.sync.AuctionedUserPage
import auction.room.sync.AuctionItemsPage
import auction.room.sync.AuctionBoardPage
import auction.room.sync.AuctionResultPage
import auction.room.sync.AuctionSyncNotifyPage
import auction.room.sync.AuctionSyncDispatcher
import e.i0.app.init.ToastHelper
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestHandler
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Holds the LiveData the room UI observes, plus the sync request and dispatcher created once in
 * init.
 */
class AuctionRoomInfoViewModel : ViewModel() {
    /**
     * Read only by loadAuctionAllInfo. If it is still null, that method sends nothing and its
     * result handler runs with null.
     */
    var roomId : String?=null
    /**
     * Replaced on every full-info load, including with null when the load produced no object.
     */
    var ruleUrl : String ?= null
        set
    /**
     * These five page holders are never written in this class. The dispatcher receives this view
     * model, and the full-info load passes each page to it.
     */
    var auctioneerInfo = MutableLiveData<AuctioneerPage>()
    var auctionedUserInfo = MutableLiveData<AuctionedUserPage>()
    var auctionItemsInfo = MutableLiveData<AuctionItemsPage>()
    var auctionList = MutableLiveData<AuctionBoardPage>()
    var auctionResultInfo = MutableLiveData<AuctionResultPage>()
    /**
     * Replaced wholesale by getAuctionItems with whatever object the server returned.
     */
    var auctionItem = MutableLiveData<AuctionItem>()
    /**
     * Latest bid count, starting at 0 and updated only after a bid whose result is not false.
     */
    var count : MutableLiveData<Int>
    /**
     * Starts as "normal". Nothing in this class changes it.
     */
    var auctionStatus : MutableLiveData<String>
    /**
     * Starts as an empty string, so the first onSyncPackage call always takes the blank branch and
     * stores that package's step.
     */
    var syncToken : MutableLiveData<String>

    /**
     * Sync notification whose syncInfo lists all five page names with version 0L, meaning nothing
     * has been synced yet.
     */
    var syncRequest: AuctionSyncNotifyPage
    var auctionListener: AuctionSyncDispatcher?

    init {

        count = MutableLiveData(0)
        auctionStatus = MutableLiveData("normal")
        syncToken = MutableLiveData<String>("")

        // The keys match the five page kinds that loadAuctionAllInfo passes to the dispatcher.
        val map = JsonData.newMap()
        map.put("auctioneer", 0L)
        map.put("auctionedUser", 0L)
        map.put("auctionItems", 0L)
        map.put("auctionBoard", 0L)
        map.put("auctionResult", 0L)

        val ntfData = JsonData.newMap()
        ntfData.put("syncInfo", map)
        syncRequest = AuctionSyncNotifyPage(ntfData)

        /**
         * 创建拍卖监听器
         */
        auctionListener = AuctionSyncDispatcher(this)
    }

    /**
     * Keeps the current token unless the incoming step is not already a substring of it. The step
     * replaces the token rather than being added to it. Example: with token "ab", step "b" leaves
     * the token unchanged, while step "c" makes it "c". setValue must run on the main thread.
     */
    fun onSyncPackage(syncPackage : AuctionSyncPage){
        val token = syncToken.value
        if (token.isNullOrBlank()){
            syncToken.setValue(syncPackage.step)
        }else{

            //未包含关键字
            if (!syncToken.value!!.contains(syncPackage.step)){
                syncToken.setValue(syncPackage.step)
            }
        }
    }
    /**
     * 请求全量信息
     */
    fun loadAuctionAllInfo(){
        // The first lambda performs the suspended request, and the second lambda receives its
        // return value.
        CommonUtils.launchInViewModelScope(this, {
            // With roomId null, let is skipped, the block returns null, and the handler below only
            // clears ruleUrl.
            roomId?.let {
                suspendCoroutine<AuctionAllInfo?> { continuation ->
                    RequestBuilder.create(AuctionAllInfo::class.java).run {
                        requestData.requestUrl = ApiUrls.ROOM_AUCTION_ALL_INFO
                        requestData.addQueryData("roomId", it)
                        requestHelper.setRequestHandler(object : RequestHandler<Any, JsonData> {
                            override fun onRequestFinish(data: Any?) {
                                // Receives whatever processOriginData returned, which may be null.
                                continuation.resume(data as AuctionAllInfo?)
                            }

                            override fun processOriginData(originData: JsonData): Any? {
                                // Only the "data" object of the response is used to build the
                                // result.
                                val jsonJson = originData.optJson("data")
                                val args = arrayOf(Any(), jsonJson)
                                // getDeclaredConstructor needs an exact parameter match.
                                // AuctionAllInfo must therefore declare a constructor taking (Any,
                                // the runtime class of jsonJson).
                                val types = arrayOf<Class<*>>(Any::class.java, jsonJson.javaClass)
                                try {
                                    val event = AuctionAllInfo::class.java.getDeclaredConstructor(*types).newInstance(*args) as BaseJsonEvent?
                                    return event as AuctionAllInfo
                                } catch (e: Exception) {
                                    // A missing or failing constructor is only logged. The request
                                    // then finishes with null instead of failing.
                                    e.printStackTrace()
                                }
                                return null
                            }

                            override fun onRequestFail(failData: FailData) {
                                // Resuming with the exception makes suspendCoroutine throw, so the
                                // block produces no result.
                                continuation.resumeWithException(failData.exception)
                            }
                        })
                        requestHelper.enqueue()
                    }
                }
            }
        },{
            // Each page is applied in a fixed order with the flag true, and pages missing from the
            // snapshot are skipped. Example: a snapshot holding only auctionList calls applySync
            // once.
            it?.auctioneerInfo?.also {
                auctionListener?.applySync(it, true)
            }

            it?.auctionedUserInfo?.also {
                auctionListener?.applySync(it, true)
            }

            it?.auctionItemsInfo?.also {
                auctionListener?.applySync(it, true)
            }

            it?.auctionList?.also {
                auctionListener?.applySync(it, true)
            }

            it?.auctionResultInfo?.also {
                auctionListener?.applySync(it, true)
            }

            ruleUrl = it?.ruleUrl
        })

    }

    /**
     * The count parameter shadows the property of the same name, so the handler writes to
     * this.count.
     */
    fun addAuctionPrice(roomId : String, count : Int){
        CommonUtils.launchInViewModelScope(this, {
            suspendCoroutine<AddPriceResult> { continuation ->
                RequestBuilder.create(AddPriceResult::class.java).run {
                    requestData.requestUrl = ApiUrls.ROOM_AUCTION_ADD_PRICE
                    requestData.addQueryData("roomId", roomId)
                    requestData.addQueryData("count", count)

                    requestHelper.setRequestHandler(object : RequestHandler<Any, JsonData> {
                        override fun onRequestFail(failData: FailData) {
                            continuation.resumeWithException(failData.exception)
                        }

                        override fun onRequestFinish(data: Any?) {
                            // The cast expects a non-null AddPriceResult from processOriginData.
                            continuation.resume(data as AddPriceResult)
                        }

                        override fun processOriginData(originData: JsonData): Any {
                            // Parsing happens in two stages. The whole raw body becomes a
                            // BaseResponse, and its data field is serialized back to JSON text and
                            // parsed into responseClass. IgnoreNotMatch tolerates fields that do
                            // not match.
                            val baseResponse = com.alibaba.fastjson.JSON.parseObject(JSONObject.wrap(originData.getRawData()).toString(), BaseResponse::class.java)
                            val jsonString = JSONObject.wrap(baseResponse.data).toString()
                            return com.alibaba.fastjson.JSON.parseObject(jsonString, responseClass!!, Feature.IgnoreNotMatch)
                        }

                    })

                    requestHelper.enqueue()
                }
            }
        },{
            //result=false 调用失败
            if (it.result == false) {
                // Only an explicit false shows the server message. A null result goes to the else
                // branch and still updates count.
                ToastHelper.getInstance().showToast(it.msg, true)
            } else {
                //更新最新价
                this.count.setValue(it.count)
            }
        })
    }

    /**
     * Advances the room's auction to its next step. Only a reply whose result is false produces
     * visible feedback.
     */
    fun auctionNextStep(roomId: String){
        CommonUtils.launchInViewModelScope(this, {
            suspendCoroutine<SimpleResult> { continuation ->
                RequestBuilder.create(SimpleResult::class.java).run {
                    requestData.requestUrl = ApiUrls.ROOM_AUCTION_NEXT_STEP
                    requestData.addQueryData("roomId", roomId)
                    requestHelper.setRequestHandler(object : RequestHandler<Any, JsonData> {
                        override fun onRequestFail(failData: FailData) {
                            continuation.resumeWithException(failData.exception)
                        }

                        override fun onRequestFinish(data: Any?) {
                            continuation.resume(data as SimpleResult)
                        }

                        // Uses the same two-stage parse as the bid request: the BaseResponse
                        // envelope first, then its data parsed as SimpleResult.
                        override fun processOriginData(originData: JsonData): Any {
                            val baseResponse = com.alibaba.fastjson.JSON.parseObject(JSONObject.wrap(originData.getRawData()).toString(), BaseResponse::class.java)
                            val jsonString = JSONObject.wrap(baseResponse.data).toString()
                            return com.alibaba.fastjson.JSON.parseObject(jsonString, responseClass!!, Feature.IgnoreNotMatch)
                        }

                    })

                    requestHelper.enqueue()
                }
            }
        },{
            //调用失败
            if (it.result == false) {
                ToastHelper.getInstance().showToast(it.msg, true)
            }
        })
    }

    /**
     * Sends all four values as query parameters in the order content, times, productId, roomId.
     * Only a false result shows the server message.
     */
    fun confirmUserAuctionPrice(roomId : String, content : String, times : String, productId : String){
        CommonUtils.launchInViewModelScope(this, {
            suspendCoroutine<SimpleResult> { continuation ->
                RequestBuilder.create(SimpleResult::class.java).run {
                    requestData.requestUrl = ApiUrls.ROOM_AUCTION_CONFIRM_PRICE
                    requestData.addQueryData("content", content)
                    requestData.addQueryData("times", times)
                    requestData.addQueryData("productId", productId)
                    requestData.addQueryData("roomId", roomId)
                    requestHelper.setRequestHandler(object : RequestHandler<Any, JsonData> {
                        override fun onRequestFail(failData: FailData) {
                            continuation.resumeWithException(failData.exception)
                        }

                        override fun onRequestFinish(data: Any?) {
                            continuation.resume(data as SimpleResult)
                        }

                        override fun processOriginData(originData: JsonData): Any {
                            val baseResponse = com.alibaba.fastjson.JSON.parseObject(JSONObject.wrap(originData.getRawData()).toString(), BaseResponse::class.java)
                            val jsonString = JSONObject.wrap(baseResponse.data).toString()
                            return com.alibaba.fastjson.JSON.parseObject(jsonString, responseClass!!, Feature.IgnoreNotMatch)
                        }

                    })

                    requestHelper.enqueue()
                }
            }
        },{
            //result=false 调用失败
            if (it.result == false) {
                ToastHelper.getInstance().showToast(it.msg, true)
            }
        })
    }

    /**
     * No room id is sent, so the item is fetched for the current user rather than for a given
     * room.
     */
    fun getAuctionItems(){
        CommonUtils.launchInViewModelScope(this, {
            suspendCoroutine<AuctionItem> { continuation ->
                RequestBuilder.create(AuctionItem::class.java).run {
                    requestData.requestUrl = ApiUrls.ROOM_USER_AUCTION_ITEM
                    requestHelper.setRequestHandler(object : RequestHandler<Any, JsonData> {
                        override fun onRequestFail(failData: FailData) {
                            continuation.resumeWithException(failData.exception)
                        }

                        override fun onRequestFinish(data: Any?) {
                            continuation.resume(data as AuctionItem)
                        }

                        override fun processOriginData(originData: JsonData): Any {
                            val baseResponse = com.alibaba.fastjson.JSON.parseObject(JSONObject.wrap(originData.getRawData()).toString(), BaseResponse::class.java)
                            val jsonString = JSONObject.wrap(baseResponse.data).toString()
                            return com.alibaba.fastjson.JSON.parseObject(jsonString, responseClass!!, Feature.IgnoreNotMatch)
                        }

                    })

                    requestHelper.enqueue()
                }
            }
        },{
            //处理待拍品的数据变化
            auctionItem.setValue(it)
        })
    }

    /**
     * 刷新拍卖信息
     */
    fun refreshAuction(roomId: String){
        // Asks the server to refresh the room's auction state. This method does not reload the
        // full snapshot itself.
        CommonUtils.launchInViewModelScope(this, {
            suspendCoroutine<SimpleResult> { continuation ->
                RequestBuilder.create(SimpleResult::class.java).run {
                    requestData.requestUrl = ApiUrls.ROOM_AUCTION_REFRESH
                    requestData.addQueryData("roomId", roomId)
                    requestHelper.setRequestHandler(object : RequestHandler<Any, JsonData> {
                        override fun onRequestFail(failData: FailData) {
                            continuation.resumeWithException(failData.exception)
                        }

                        override fun onRequestFinish(data: Any?) {
                            continuation.resume(data as SimpleResult)
                        }

                        override fun processOriginData(originData: JsonData): Any {
                            val baseResponse = com.alibaba.fastjson.JSON.parseObject(JSONObject.wrap(originData.getRawData()).toString(), BaseResponse::class.java)
                            val jsonString = JSONObject.wrap(baseResponse.data).toString()
                            return com.alibaba.fastjson.JSON.parseObject(jsonString, responseClass!!, Feature.IgnoreNotMatch)
                        }

                    })

                    requestHelper.enqueue()
                }
            }
        },{
            // A null result is treated as success and shows nothing.
            if (it.result == false) {
                ToastHelper.getInstance().showToast(it.msg, true)
            }
        })
    }

    /**
     * 设置拍卖座位类型
     */
    fun setAuctionSeat(roomId: String, type:String){
        CommonUtils.launchInViewModelScope(this,{
            suspendCoroutine<SimpleResult> { continuation ->
                RequestBuilder.create(SimpleResult::class.java).run {
                    // The seat type is sent under the parameter name boothType.
                    requestData.requestUrl = ApiUrls.ROOM_AUCTION_SET_SEAT
                    requestData.addQueryData("roomId", roomId)
                    requestData.addQueryData("boothType", type)
                    requestHelper.setRequestHandler(object : RequestHandler<Any, JsonData> {
                        override fun onRequestFail(failData: FailData) {
                            continuation.resumeWithException(failData.exception)
                        }

                        override fun onRequestFinish(data: Any?) {
                            continuation.resume(data as SimpleResult)
                        }

                        override fun processOriginData(originData: JsonData): Any {
                            val baseResponse = com.alibaba.fastjson.JSON.parseObject(JSONObject.wrap(originData.getRawData()).toString(), BaseResponse::class.java)
                            val jsonString = JSONObject.wrap(baseResponse.data).toString()
                            return com.alibaba.fastjson.JSON.parseObject(jsonString, responseClass!!, Feature.IgnoreNotMatch)
                        }

                    })

                    requestHelper.enqueue()
                }
            }
        },{
            // Unlike the other actions, this shows any non-blank message, whether or not the call
            // succeeded.
            if (!it.msg.isNullOrBlank()) {
                ToastHelper.getInstance().showToast(it.msg, true)
            }
        })
    }
}
