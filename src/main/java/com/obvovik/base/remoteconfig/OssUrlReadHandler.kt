/*
 * Handles the config fetched from the OSS URL. When the request finishes, it clears manager.ready.
 * If the body has a "hash" key, it passes the whole body to the updater and caches it.
 */
package com.obvovik.base.remoteconfig

import app.remoteconfig.RemoteConfigManager
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

internal class OssUrlReadHandler(private val manager: RemoteConfigManager) : RequestDefaultHandler<JsonData, JsonData>() {

    override fun onRequestFail(failData: FailData) {
        super.onRequestFail(failData)
        manager.ready = false
    }

    override fun onRequestFinish(originData: JsonData) {
        manager.ready = false
        // A body without "hash" is ignored, so the configs the updater already holds stay in
        // place.
        if (originData.has("hash")) {
            manager.updater.onConfigUpdated(originData, RemoteConfigManager::postUpdateEvent)
            manager.cacheConfig(originData)
        }
    }

    override fun processOriginData(originData: JsonData): JsonData {
        return originData
    }
}
