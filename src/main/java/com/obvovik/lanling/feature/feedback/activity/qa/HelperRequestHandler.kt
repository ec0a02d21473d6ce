/*
 * Turns a callback-style network request into a suspended coroutine result. processOriginData
 * unwraps the response envelope and parses its data field into the builder's target class. The
 * finish callback resumes the continuation with that entity, and the fail callback resumes it with
 * the failure's exception. Each handler holds one continuation, so it serves one request.
 */
package com.obvovik.lanling.feature.feedback.activity.qa

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.feature.feedback.datamodels.HelperEntity
import app.core.base.request.RequestBuilder
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import base.net.request.callback.RequestCallback
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class HelperRequestHandler(private val request: RequestBuilder<*>, private val continuation: Continuation<HelperEntity>) : RequestCallback<HelperEntity> {

    override fun processOriginData(`object`: Any?): HelperEntity {
        val jsonData = `object` as JsonData?
        val data = JSONObject.wrap(JSON.parseObject(
            JSONObject.wrap(jsonData!!.rawData).toString(),
            BaseResponse::class.java
        ).data).toString()
        // IgnoreNotMatch lets JSON fields with no matching member in the target class be skipped
        // instead of failing the parse.
        return JSON.parseObject(
            data,
            request.targetClass!!,
            Feature.IgnoreNotMatch
        ) as HelperEntity
    }

    override fun onRequestFinish(data: HelperEntity) {
        continuation.resume(data)
    }

    override fun onRequestFail(failData: FailData) {
        // Resuming with an exception makes the suspended caller throw at its suspension point.
        continuation.resumeWithException(failData.exception)
    }
}
