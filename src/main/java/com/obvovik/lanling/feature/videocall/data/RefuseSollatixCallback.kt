/*
 * Bridges a request's outcome to a coroutine continuation. A finish resumes it with the parsed
 * data and a failure resumes it with the exception, so each request may report only one outcome,
 * since a second resume throws.
 */
package com.obvovik.lanling.feature.videocall.data

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import app.core.base.request.RequestBuilder
import com.obvovik.lanling.event.BaseResponse
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import network.RequestCallback
import org.json.JSONObject

class RefuseSollatixCallback(
    private val builder: RequestBuilder<Any>,
    private val continuation_: Continuation<Any?>
) : RequestCallback {
    override fun onRequestFail(failData: FailData) {
        continuation_.resumeWithException(failData.exception)
    }

    override fun onRequestFinish(data: Any?) {
        continuation_.resume(data)
    }

    /**
     * Unwraps the BaseResponse envelope. The raw JSON is parsed as BaseResponse, then its data is
     * re-serialised and parsed as builder.responseClass, ignoring fields that don't match. A
     * non-JsonData input or a null responseClass throws.
     */
    override fun processOriginData(originData: Any): Any {
        val jsonObject = originData as JsonData
        return JSON.parseObject(
            JSONObject.wrap(
                JSON.parseObject(
                    JSONObject.wrap(jsonObject.rawData).toString(),
                    BaseResponse::class.java
                ).data
            )
                .toString(), builder.responseClass!!, *arrayOf<Feature>(Feature.IgnoreNotMatch)
        )
    }
}
