/*
 * Handles the first step of the remote-config fetch by reading the "data" object of the response.
 * If ossEnable is true, it starts a second request to the given ossUrl with OssUrlReadHandler;
 * otherwise it requests the manager's hash URL with OldRemoteReadHandler. On failure, and right
 * after enqueuing the follow-up, it sets manager.ready to false, the flag that
 * RemoteConfigClient.syncFromRemote checks before it starts a new fetch.
 */
package com.obvovik.base.remoteconfig

import app.remoteconfig.RemoteConfigManager
import app.core.base.request.RequestBuilder
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

internal class NewRemoteReadHandler(private val manager: RemoteConfigManager) : RequestDefaultHandler<JsonData, JsonData>() {

    override fun onRequestFail(failData: FailData) {
        super.onRequestFail(failData)
        manager.ready = false
    }

    override fun onRequestFinish(originData: JsonData) {
        val data = originData.optJson("data")
        val ossUrl = data.optString("ossUrl")
        val ossEnable = data.optBoolean("ossEnable")
        //如果后台指定了oss地址，使用oss的地址
        if (ossEnable) {
            run {
                val builder = RequestBuilder.create(JsonData::class.java)
                val params = builder.params
                params.requestUrl = ossUrl
                val handler = OssUrlReadHandler(manager)
                builder.request.setRequestHandler(handler)
                builder.request.enqueue()
            }
        } else {
            run {
                val builder = RequestBuilder.create(JsonData::class.java)
                val configUrl = manager.hash
                val params = builder.params
                params.requestUrl = configUrl
                val handler = OldRemoteReadHandler(manager)
                builder.request.setRequestHandler(handler)
                builder.request.enqueue()
            }
        }
        manager.ready = false
    }

    /**
     * Passes the body through unchanged, so onRequestFinish receives the whole response and picks
     * out "data" itself.
     */
    override fun processOriginData(originData: JsonData): JsonData {
        return originData
    }
}
