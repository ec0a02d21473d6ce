/*
 * Holds one common phrase's id and content, read from JSON, and every instance reports view type
 * 0, so all phrases share one row layout.
 */
package com.obvovik.lanling.event.words

import `in`.srain.cube.request.JsonData
import java.io.Serializable
import app.list.ViewTypeItem

class CommonWord(jsonData: JsonData) : Serializable, ViewTypeItem {

    val id: String = jsonData.optString("id")
    val content: String = jsonData.optString("content")

    override fun getViewType(): Int {
        return 0
    }
}
