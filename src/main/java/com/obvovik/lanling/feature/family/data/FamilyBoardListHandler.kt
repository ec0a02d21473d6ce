package com.obvovik.lanling.feature.family.data

import com.obvovik.lanling.event.family.FamilyBoardListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Turns a family board answer into a FamilyBoardListEvent for boardType and posts it.
 */
class FamilyBoardListHandler(private val requestTag: Any, private val boardType: String) :
    RequestDefaultHandler<FamilyBoardListEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): FamilyBoardListEvent =
        FamilyBoardListEvent(requestTag, originData.optJson("data"), boardType)

    override fun onRequestFinish(event: FamilyBoardListEvent?) {
        event?.post()
    }
}
