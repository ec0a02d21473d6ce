/*
 * Parses the current intimacy info, then turns each levelData entry into an IntimacyRules object.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.chat.model.intimacy.IntimacyRules
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

/**
 * intimacyInfo has to stay declared above intimacyList, because each rule is built with its
 * totalNum and level along with the entry's position.
 */
class IntimacyRulesEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * 当前的
     */
    val intimacyInfo = Intimacy(jsonData.optJson("intimacyInfo"))

    /**
     * 规则
     */
    val intimacyList: List<IntimacyRules> = CommonUtils.mapListIndexed(jsonData.optJson("levelData").toList()) { tag: JsonData, pos: Int ->
        IntimacyRules(intimacyInfo.totalNum, intimacyInfo.level, tag, pos)
    }

}
