/*
 * Adapts a request handler to an optional ResultCallback. The response's "data" child, picked in
 * processOriginData, goes to onSuccess, and a failure's exception goes to onError after the base
 * handling. With a null callback both outcomes are dropped.
 */
package com.obvovik.lanling.feature.videocall.data

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import callback.ResultCallback

internal class CallParamsRequestHandler(
    private val callback: ResultCallback<JsonData>?
) :
    RequestDefaultHandler<JsonData, JsonData>() {

    override fun onRequestFinish(data: JsonData) {
        callback?.onSuccess(data)
    }

    override fun onRequestFail(failData: FailData) {
        super.onRequestFail(failData)
        callback?.onError(failData.exception)
    }

    override fun processOriginData(originData: JsonData): JsonData {
        return originData.optJson("data")
    }
}
