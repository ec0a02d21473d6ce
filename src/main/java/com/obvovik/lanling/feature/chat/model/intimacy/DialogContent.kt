/*
 * Reads a dialog title and content; valid is the negation of ArrayUtils.isAnyEmpty over both.
 */
package com.obvovik.lanling.feature.chat.model.intimacy

import `in`.srain.cube.request.JsonData

import java.io.Serializable

import display.ArrayUtils

class DialogContent(jsonData: JsonData) : Serializable {

    val title: String = jsonData.optString("title")
    val content: String = jsonData.optString("content")
    val valid: Boolean = !ArrayUtils.isAnyEmpty(
        title,
        content
    )
}
