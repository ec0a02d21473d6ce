/*
 * Generic fastjson envelope holding a code, message, server time and extra data around a payload
 * of type D; every field except data is nullable. The Keep annotation and the JSONField names on
 * both fields and constructor parameters keep the mapping intact after shrinking.
 */
package com.obvovik.lanling.event

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * Common json response body
 */
@Keep
class BaseResponse<D>(@field:JSONField(name = "code") @param:JSONField(name = "code") val code: String?,
                      @field:JSONField(name = "message") @param:JSONField(name = "message") val message: String?,
                      @field:JSONField(name = "serverTime") @param:JSONField(name = "serverTime") val serverTime: Long?,
                      @field:JSONField(name = "extData") @param:JSONField(name = "extData") val extData: ExtData?,
                      @field:JSONField(name = "data") @param:JSONField(name = "data") val data: D) {

    /**
     * Optional extra block sent with a response; a missing key gives null.
     */
    @Keep
    data class ExtData(@field:JSONField(name = "remoteConfigHash") @param:JSONField(name = "remoteConfigHash") val remoteConfigHash: String?,
                       @field:JSONField(name = "inDevMode") @param:JSONField(name = "inDevMode") val inDevMode: Boolean?)
}
