/*
 * Holds a chat id that fastjson reads from the JSON key "chatId".
 */
package com.obvovik.lanling.feature.feedback.datamodels

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class HelperEntity(
    @JSONField(name = "chatId")
    val chatId: String
)
