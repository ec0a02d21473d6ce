/*
 * Fetches an IM token per vendor type and caches the raw data JSON in the login MMKV store, from
 * which getToken later rebuilds a TokenInfo. refreshToken only enqueues the request and returns at
 * once. onFinishListener runs after a completed response or a failure other than
 * CustomNetworkException, so callers should read the token from that callback.
 */
package com.obvovik.im.data

import android.util.Log
import app.storage.MmkvStore.MmkvFactory
import app.im.log.ImLogReporter
import e.i0.app.config.ApiUrls as ImUrls
import app.core.im.model.token.TokenInfo as ImTokenInfo
import com.tencent.mmkv.MMKV
import com.obvovik.net.request.RequestWithJsonDataReturn
import `in`.srain.cube.request.CustomNetworkException
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

object IMTokenData {
    @JvmStatic
    fun refreshToken(vendorType: String, onFinishListener: Runnable) {
        val rwjdr = RequestWithJsonDataReturn<JsonData, JsonData>()
        val requestData = rwjdr.requestData
        requestData.setRequestUrl(ImUrls.IM_TOKEN_URL)
        rwjdr.setRequestHandler(object : RequestDefaultHandler<JsonData, JsonData>() {
            override fun onRequestFinish(jsonData: JsonData) {
                val tokenInfo = ImTokenInfo.fromJson(jsonData)
                // An empty token is reported and not written, so any token cached earlier for this
                // vendor stays in place.
                if (tokenInfo.isEmpty()) {
                    ImLogReporter.reportFetchInfoError("im_token_refresh", String.format("token is empty, jsonData=%s", jsonData.toString()))
                } else {
                    // For vendorType "nim" the key is im_token_nim; getToken builds the same key
                    // to read it back.
                    val dataKey = "im_token_" + vendorType
                    // When no login store exists, nothing is cached, but the listener still runs.
                    val kv: MMKV? = MmkvFactory.getLoginKv()
                    kv?.putString(dataKey, jsonData.toString())?.apply()
                }
                onFinishListener.run()
            }

            override fun onRequestFail(failData: FailData) {
                val e = failData.exception
                // A CustomNetworkException returns here, so it is neither reported nor passed to
                // onFinishListener.
                if (e is CustomNetworkException) {
                    return
                }
                ImLogReporter.reportFetchInfoError("im_token_refresh", String.format("request fail, detail=%s", Log.getStackTraceString(e)))
                onFinishListener.run()
            }

            override fun processOriginData(originData: JsonData): JsonData {
                return originData.optJson("data")
            }
        })
        rwjdr.enqueue()
    }

    @JvmStatic
    fun getToken(vendorType: String): ImTokenInfo {
        val dataKey = "im_token_" + vendorType
        // Without a login store the EMPTY token is returned; otherwise the cached JSON is parsed,
        // defaulting to an empty string when nothing was stored.
        val kv = MmkvFactory.getLoginKv() ?: return ImTokenInfo.EMPTY
        return ImTokenInfo.fromJson(JsonData.create(kv.getString(dataKey, "")))
    }
}
