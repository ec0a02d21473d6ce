/*
 * Response event holding todayCupidNum, an integer set in init; because it is a var, it can be
 * reassigned later.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class CupidToadyNumEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData){
    var todayCupidNum: Int

    init {
        todayCupidNum = jsonData.optInt("todayCupidNum")
    }
}
