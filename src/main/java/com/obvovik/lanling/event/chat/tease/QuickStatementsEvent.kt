/*
 * Turns a top-level JSON array into a list of StatementInfo, one per element, through
 * CommonUtils.mapList.
 */
package com.obvovik.lanling.event.chat.tease

import com.obvovik.base.event.BaseJsonEvent
import app.util.CommonUtils
import user.profile.statement.StatementInfo
import `in`.srain.cube.request.JsonData

class QuickStatementsEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val list = CommonUtils.mapList(jsonData.toList()) { StatementInfo(it) }
}
