/*
 * Parsed by fastjson from a "data" array of entries, each with a title and content that may be
 * null.
 */
package com.obvovik.lanling.feature.feedback.datamodels

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

@Keep
data class QaEntity(
    @JSONField(name = "data")
    val data: ArrayList<Data>
) {

    @Keep
    data class Data(
        @JSONField(name = "title")
        val title: String?,
        @JSONField(name = "content")
        val content: String?
    )
}
