/*
 * Parses the phrase-list response when the event is built: the current and maximum counts, and
 * each element of customizeGreets mapped into a CommonWord in the same order.
 */
package com.obvovik.lanling.event.words

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 常用语列表的回调
 */
class CommonWordListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val curNum: Int = jsonData.optInt("curNum")
    val maxNum: Int = jsonData.optInt("maxNum")
    val customizeGreets: ArrayList<CommonWord> = jsonData.optJson("customizeGreets").asList {
        CommonWord(
            it
        )
    }
}
