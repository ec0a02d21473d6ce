/*
 * Parses a prize-pool response, building one CoinGiftItem per entry of the coinGiftProducts array,
 * plus a group string.
 */
package com.obvovik.lanling.event.family.belvovex

import com.obvovik.base.event.BaseJsonEvent

import family.belvovex.model.CoinGiftItem

import `in`.srain.cube.request.JsonData

import java.util.ArrayList

class LuckRoomPoolEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val coinGiftProducts: ArrayList<CoinGiftItem> = jsonData.optJson("coinGiftProducts").asList {
        CoinGiftItem(it)
    }

    val group: String = jsonData.optString("group")
}
