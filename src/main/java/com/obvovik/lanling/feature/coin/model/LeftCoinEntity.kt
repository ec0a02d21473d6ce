/*
 * Holds one integer read by fastjson from the JSON field result.
 */
package com.obvovik.lanling.feature.coin.model

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class LeftCoinEntity(
        @JSONField(name = "result")
        val result: Int
)
