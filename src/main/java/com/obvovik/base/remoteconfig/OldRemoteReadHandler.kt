/*
 * Handles the config fetched from the manager's hash URL. While processing the raw body, it passes
 * the "data" object to the updater, which can post update events, and writes it to the cache. Both
 * the failure path and the finish path clear manager.ready.
 */
package com.obvovik.base.remoteconfig

import app.remoteconfig.RemoteConfigManager
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

internal class OldRemoteReadHandler(private val manager: RemoteConfigManager) : RequestDefaultHandler<JsonData, JsonData>() {

    override fun onRequestFail(failData: FailData) {
        super.onRequestFail(failData)
        manager.ready = false
    }

    override fun onRequestFinish(data: JsonData) {
        manager.ready = false
    }

    override fun processOriginData(originData: JsonData): JsonData {
        val data = originData.optJson("data")
        manager.updater.onConfigUpdated(data, RemoteConfigManager::postUpdateEvent)
        manager.cacheConfig(data)
        return originData
    }
}
