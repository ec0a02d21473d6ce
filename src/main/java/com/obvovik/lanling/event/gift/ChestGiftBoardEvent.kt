/*
 * Builds a ranking board: the ranked users, the current user's own entry, welfare promo entries
 * and activity gift entries, each from its own JSON key.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent

import app.util.CommonUtils

import gift.json.model.ActivityEntryInfo
import gift.json.model.PromoEntryInfo
import gift.json.model.RankUserInfo

import `in`.srain.cube.request.JsonData

class ChestGiftBoardEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val boards = CommonUtils.mapList(jsonData.optJson("boards")) { RankUserInfo(it) }
    /**
     * Built even when the key is absent, from whatever optJson returns.
     */
    val curUserBoard = RankUserInfo(jsonData.optJson("curUserBoard"))
    val welfares = CommonUtils.mapList(jsonData.optJson("welfares")) { PromoEntryInfo(it) }
    val gifts = CommonUtils.mapList(jsonData.optJson("gifts")) { ActivityEntryInfo(it) }
}
