package com.obvovik.lanling.event.words

import `in`.srain.cube.request.JsonData
import java.io.Serializable
import m.a.a.k.d.d

class CommonWord(jsonData: JsonData) : Serializable, d {

    val id: String = jsonData.optString("id")
    val content: String?= jsonData.optString("content")

    /**
     * Every common word reports view type 0, so all share one type.
     */
    override fun getViewType(): Int {
        return 0
    }
}
