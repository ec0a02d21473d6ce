/*
 * Parses the intimacy pop-up response into avatars, love icon and title, current and needed
 * intimacy, progress, privileges, gift and depth-alert flags, and a dynamic gift list. Selected
 * parts are then bundled into one IntimacyPopEntity so they can be passed on together. Every value
 * is computed in declaration order during construction, so a field that others read has to stay
 * above them.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.chat.model.intimacy.IntimacyFranchiseItem
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize
import com.obvovik.lanling.feature.gift.model.NormalGift

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

class IntimacyPopIconEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val rightAvatar = jsonData.optString("rightAvatar")
    val leftAvatar = jsonData.optString("leftAvatar")
    val loveIcon = jsonData.optString("loveIcon")
    val loveTitle = jsonData.optString("loveTitle")
    /**
     * Intimacy amounts are read as doubles here, while IntimacyPageEvent keeps currentIncimacy as
     * a string.
     */
    val currentIncimacy = jsonData.optDouble("currentIncimacy")
    val needIncimacy = jsonData.optDouble("needIncimacy")
    val currentProgress = jsonData.optInt("currentProgress")
    val forwardType = jsonData.optString("forwardType")
    val reduceStatus = jsonData.optBoolean("reduceStatus")
    val privilegeList = jsonData.optJson("privilegeList").asList { IntimacyFranchiseItem(it) }
    val alreadyGivenGift = jsonData.optBoolean("alreadyGivenGift")
    /**
     * The raw relationOptimize object is kept, so both the parsed RelationOptimize and the entity
     * below can use it.
     */
    val relationOptimizeJson = jsonData.optJson("relationOptimize")
    val womanLimitedTimeCardiacGift = LimitFreeEntity(jsonData.optJson("womanLimitedTimeCardiacGift"))
    val relationOptimize = RelationOptimize(relationOptimizeJson)
    val reachDepthAlert = jsonData.optBoolean("reachDepthAlert")
    val reachDepthCard = jsonData.optBoolean("reachDepthCard")
    val reachDepthCardTitle = jsonData.optString("reachDepthCardTitle")
    val reachDepthCardContent = jsonData.optString("reachDepthCardContent")
    /**
     * Each raw dynamicList entry becomes a NormalGift, with 0 passed as the first constructor
     * argument.
     */
    val dynamicList: List<NormalGift> = CommonUtils.mapList(jsonData.optJson("dynamicList")) { rawData -> NormalGift(0, rawData) }
    val hadAutoSend = jsonData.optBoolean("hadAutoSend",false)
    val otherhadSend = jsonData.optBoolean("otherhadSend",false)
    val giftKey = jsonData.optString("giftKey")

    /**
     * This has to stay after every field it reads, since the initializers run top to bottom.
     */
    val intimacyPopEntity = IntimacyPopEntity(leftAvatar, rightAvatar, privilegeList, relationOptimize, relationOptimizeJson,dynamicList)

    class LimitFreeEntity(jsonData: JsonData) {
        val limitedTimeGiftCount = jsonData.optInt("limitedTimeGiftCount", 0)
    }

    class IntimacyPopEntity(val leftAvatar: String,
                            val rightAvatar: String,
                            val privilegeList: List<IntimacyFranchiseItem>,
                            val relationOptimize: RelationOptimize,
                            val relationOptimizeJsonData:JsonData,
                            val dynamicList: List<NormalGift>
    )


}
