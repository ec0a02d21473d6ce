/*
 * Turns one JSON response into an event by splitting it into six page objects, one per nested
 * section, plus three top-level strings. Every field is read once, in the constructor, from the
 * JsonData also passed to BaseJsonEvent, and none can be reassigned.
 */
package com.obvovik.lanling.feature.room.data.auction

import androidx.annotation.Keep
import auction.room.sync.AuctionBoardPage
import auction.room.sync.AuctionItemsPage
import auction.room.sync.AuctionResultPage
import auction.room.sync.AuctionSyncNotifyPage
import auction.room.sync.AuctionedUserPage
import auction.room.sync.AuctioneerPage
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

@Keep
class AuctionAllInfo(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val auctioneerInfo = AuctioneerPage(jsonData.optJson("auctioneerInfo"))

    val auctionedUserInfo = AuctionedUserPage(jsonData.optJson("auctionedUserInfo"))

    val auctionItemsInfo = AuctionItemsPage(jsonData.optJson("auctionItemsInfo"))

    val auctionList = AuctionBoardPage(jsonData.optJson("auctionList"))

    val auctionResultInfo = AuctionResultPage(jsonData.optJson("auctionResultInfo"))

    val syncInfo = AuctionSyncNotifyPage(jsonData.optJson("syncInfo"))

    /**
     * step is stored as raw text, and nothing here checks it against known values.
     */
    val step: String = jsonData.optString("step")

    val eventTime: String = jsonData.optString("eventTime")

    val ruleUrl: String = jsonData.optString("ruleUrl")
}
