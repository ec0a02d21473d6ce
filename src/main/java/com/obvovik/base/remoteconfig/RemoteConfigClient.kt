/*
 * Serves as the process-wide entry point to remote configuration: one lazily created instance owns
 * a RemoteConfigUpdater holding the current configs and a RemoteConfigManager built on it. At
 * startup, initiateSync loads the cached copy from disk into the updater. Later, syncFromRemote
 * starts the chain of handlers that fetch newer configs, and getConfig and Config read whatever
 * the updater holds. The manager's ready flag acts as an in-flight guard that is set here and
 * cleared by the handlers.
 */
package com.obvovik.base.remoteconfig

import android.content.Context
import app.core.AppComponents
import app.user.UserSession
import app.remoteconfig.RemoteConfigManager
import app.remoteconfig.RemoteConfigUpdater
import app.remoteconfig.callback.ConfigChangeListener
import app.core.base.request.RequestBuilder
import `in`.srain.cube.request.JsonData
import java.io.InputStreamReader
import java.io.StringWriter
import e.i0.app.init.SyncInitializer
import support.common.kit.diskcache.CacheEntry
import support.common.kit.diskcache.impl.DiskCacheImpl

class RemoteConfigClient private constructor() : SyncInitializer,
        ConfigChangeListener {
    internal val manager: RemoteConfigManager
    private val updater: RemoteConfigUpdater

    /**
     * Set once the disk copy has been handed to the updater; it is volatile so a write from
     * initiateSync is visible on other threads.
     */
    @Volatile
    private var cacheLoaded = false
    /**
     * Looks up the updater's configs on every call, so a value changes as soon as a fetch or the
     * cache load updates them.
     */
    fun getConfig(key: String, defValue: String): String {
        return updater.configs.optString(key, defValue)
    }

    fun getString(key: String, defValue: String): String = getConfig(key, defValue)

    /** The current configs, which callers read as config.json (or configJson, data, skip). */
    val config: Config get() = Config(updater.configs)

    /** The client itself, for callers that write instance(). */
    operator fun invoke(): RemoteConfigClient = this

    /** The current configs, for callers that write instance.get(). */
    fun get(): Config = config

    class Config(val json: JsonData) {
        val jsonObject: JsonData get() = json
        val configJson: JsonData get() = json
        val data: JsonData get() = json
        val skip: JsonData get() = json

        /** The "activityCommon" group of settings. */
        val activityCommon: JsonData get() = json.optJson("activityCommon")
    }

    fun refresh() = syncFromRemote()

    /** Pulls the remote config again. */
    fun requestAppConf() = syncFromRemote()

    /**
     * Starts a fetch only for a logged-in user and only while ready is false; setting ready before
     * enqueuing turns repeat calls into no-ops until a handler clears it.
     */
    fun syncFromRemote() {
        val manager = manager
        val loggedIn = UserSession.currentUser.isLoggedIn
        if (loggedIn && !manager.ready) {
            manager.ready = true
            val builder = RequestBuilder.create(JsonData::class.java)
            val configUrl = manager.configs
            val params = builder.params
            params.requestUrl = configUrl
            val handler = NewRemoteReadHandler(manager)
            builder.request.setRequestHandler(handler)
            builder.request.enqueue()
        }
    }

    /**
     * Reads the "app-remote-config" disk-cache entry in 1024-char chunks; a missing entry, a null
     * stream or any exception leaves the string null, and the updater still receives JsonData
     * created from it.
     */
    override fun initiateSync(context: Context) {
        val manager = manager
        var cacheDataStr: String? = null
        val diskCacheProvider = AppComponents.getInstance().diskCacheProvider
        try {
            val diskCache = diskCacheProvider.get() as DiskCacheImpl
            val entry = diskCache.getEntry("app-remote-config")
            if (entry != null) {
                val `is` = entry.openStream()
                if (`is` != null) {
                    val reader = InputStreamReader(`is`, CacheEntry.CHARSET)
                    cacheDataStr = try {
                        val writer = StringWriter()
                        val BUFFER_LENGTH = 1024
                        val buffer = CharArray(BUFFER_LENGTH)
                        var n: Int
                        while (-1 != reader.read(buffer).also { n = it }) {
                            writer.write(buffer, 0, n)
                        }
                        writer.toString()
                    } finally {
                        // Closing in finally releases the entry's stream even when a read throws.
                        reader.close()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = JsonData.create(cacheDataStr)
        manager.updater.onConfigUpdated(data, RemoteConfigManager::postUpdateEvent)
        cacheLoaded = true
    }

    override fun onChanged() {}

    companion object {
        /**
         * The getter is renamed because its default JVM name, getInstance, would clash with the
         * getInstance function below.
         */
        @get:JvmName("instanceValue")
        val instance: RemoteConfigClient by lazy { RemoteConfigClient() }

        @JvmStatic
        fun getInstance(): RemoteConfigClient = instance

        @JvmStatic
        fun getClient(): RemoteConfigClient = instance

        @JvmStatic
        fun get(): RemoteConfigClient = instance

        fun instance(): RemoteConfigClient = instance

        @JvmStatic
        fun shared(): RemoteConfigClient {
            return instance
        }
    }

    /**
     * The updater must exist before the manager that wraps it; registering this client as its
     * listener routes its changes to onChanged.
     */
    init {
        updater = RemoteConfigUpdater()
        updater.listener = this
        manager = RemoteConfigManager(updater)
    }
}
