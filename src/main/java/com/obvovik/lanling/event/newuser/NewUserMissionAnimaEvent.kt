/*
 * Reads a number and a list of names from a JSON response.
 */
package com.obvovik.lanling.event.newuser

import com.obvovik.base.event.BaseJsonEvent

import app.util.CommonUtils.jsonArrayToList

import `in`.srain.cube.request.JsonData

/**
 * 新手模式提现成功滚动文案
 */
class NewUserMissionAnimaEvent(requestTag: Any?, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val randomNum: Int = jsonData.optInt("randomNum")
    /**
     * The names come out untyped (List<*>), converted from the array under "withdrawNameList".
     */
    val withdrawNameList: List<*> = jsonData.optJson("withdrawNameList").optArrayOrNew().jsonArrayToList()
}
