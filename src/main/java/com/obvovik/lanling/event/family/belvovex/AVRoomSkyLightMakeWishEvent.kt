/*
 * Parses a make-wish response into a result string, the remaining wish count, a description and
 * the awards won. Each award entry is turned into a result-dialog item while parsing, so consumers
 * receive display-ready objects rather than JSON.
 */
package com.obvovik.lanling.event.family.belvovex

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.belvovex.fragment.NewBelvoVexResultDialog

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

class AVRoomSkyLightMakeWishEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    companion object {
        const val SUCCESS = "success"
        const val NO_WISH_COUNT_AVAILABLE = "no_wish_count_available"
    }

    val result: String = jsonData.optString("result")

    /**
     * Kept as a String here, while the index event reads the same remainCount key as an Int.
     */
    val remainWishCount: String = jsonData.optString("remainCount")

    /**
     * Each entry's list position is passed along with its display fields, so every item knows
     * where it sat in the response.
     */
    val awardList = CommonUtils.mapListIndexed(jsonData.optJson("awardList")) { item, position ->
        NewBelvoVexResultDialog.SkyLightResult(
            imageUrl = item.optString("icon"),
            title = item.optString("title"),
            desc = item.optString("desc"),
            special = item.optString("special"),
            textColor = item.optString("textColor"),
            dynamic = item.optString("dynamic"),
            background = item.optString("background"),
            cornerMark = item.optString("cornerMark"),
            position,
        )
    }

    val desc: String = jsonData.optString("desc")
}
