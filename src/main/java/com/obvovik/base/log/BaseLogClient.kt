/*
 * Sends app events to Aliyun Log Service through a LogProducerClient. Each instance builds a
 * producer config from the AppConfig project and credentials, and derives its logstore, topic,
 * persistence file and LogRegistry key from getServiceName. It also stamps fixed device and build
 * tags onto the config. Events come in through log, logEvent or logTrace, are flattened to string
 * pairs and are queued on the producer. AppPerformanceLogClient overrides only getServiceName, so
 * it gets the same pipeline under another name.
 */
package com.obvovik.base.log

import android.os.Build
import app.common.base.util.extension.createLogCache
import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import com.obvovik.base.AppConfig
import lib.core.base.cache.LogCache
import display.DebugFlags
import lib.core.base.runtime.log.LogEvent
import lib.core.base.runtime.log.LogRegistry
import lib.core.base.runtime.log.LogSink
import java.io.File
import app.util.CommonUtils.getAppContext
import app.util.ext.createLazy

open class BaseLogClient : LogSink {
    private val serviceName: String = "base-service"
    private val callback = LogProducerCallback { resultCode: Int, topic: String, requestID: String?, retryCount: Int, sendCount: Int ->
        onLogSent(resultCode, topic, requestID, retryCount, sendCount)
    }
    private val projectName: String = AppConfig.aliyunSlsProjectName()

    //1M
    private val logCache: LogCache = createLogCache(
        getAppContext(),
        "event-log", 1024 * 1024L
    )

    /**
     * For example, with cache dir D and project P, the base client persists to D/P-base-service
     * and AppPerformanceLogClient persists to D/P-app-performance.
     */
    private val persistentPath: String = logCache.logCachePath.toString() + File.separator + projectName + "-" + getServiceName()
    /**
     * getServiceName is called here while the object is still being built, so an override must not
     * read subclass fields, which are still uninitialized at this point.
     */
    val config = LogProducerConfig(
        "cn-hangzhou.log.aliyuncs.com",
        projectName,
        getServiceName(),
        AppConfig.aliyunAccessKeyId(), AppConfig.aliyunAccessKeySecret()
    )

    open fun getServiceName(): String {
        return serviceName
    }

    val producer = LogProducerClient(config, callback)
    fun addTag(key: String, value: String) {
        config.addTag(key, value)
    }

    companion object {
        val instance: BaseLogClient by createLazy {
            BaseLogClient()
        }
        /**
         * These are computed once per process and shared by every instance and subclass.
         */
        private val envTag: String = DebugFlags.getEnvTag()
        private val sdkVersion: String = "2.66.0.678"
        private val buildType: String = "release"

        private val model: String = Build.MODEL
        private val osRelease: String = Build.VERSION.RELEASE
        private val sdkInt: String = Build.VERSION.SDK_INT.toString()
        private fun onLogSent(
            resultCode: Int,
            topic: String,
            requestID: String?,
            retryCount: Int,
            sendCount: Int
        ) {
            requestID?.let {
                val result = LogProducerResult.fromInt(resultCode)
            }
        }

    }

    init {
        config.topic = getServiceName()
        // A packet is flushed once it holds 1,048,576 bytes or 1024 logs, or after 3 seconds.
        config.packetLogBytes = 1024 * 1024
        config.packetLogCount = 1024
        config.packetTimeout = 3000 //ms
        config.maxBufferLimit = 64 * 1024 * 1024 //64MB
        config.setSendThreadCount(1)
        // Unsent logs are kept on disk in at most 10 files of 1 MiB each, with at most 65,536
        // logs.
        config.setPersistent(1)

        config.persistentFilePath = persistentPath
        config.persistentForceFlush = 0
        config.persistentMaxFileCount = 10
        config.persistentMaxFileSize = 1024 * 1024
        config.persistentMaxLogCount = 64 * 1024


        addTag("platform", "android")
        addTag("env", envTag)
        addTag("version", sdkVersion)
        addTag("model", model)
        addTag("release", osRelease)
        addTag("sdkInt", sdkInt)
        addTag("buildType", buildType)

        // This comes last so the registry receives a client whose config is complete.
        LogRegistry.register(getServiceName(), this)
    }

    override fun log(logEvent: LogEvent) {
        // A linked map keeps the fields in event order.
        val extra = linkedMapOf<String, String>()
        logEvent.fields.forEach {
            // Null values are dropped, so fields {a=1, b=null} yield content {a="1"}.
            val v = it.value ?: return@forEach
            extra[it.key] = v.toString()
        }
        val log = Log()
        log.content.putAll(extra)
        producer.addLog(log)
        val info = "${getServiceName()}, log=${log.content}"
    }

    /**
     * logEvent and logTrace are identical aliases of log.
     */
    fun logEvent(logEvent: LogEvent) = log(logEvent)

    fun logTrace(logEvent: LogEvent) = log(logEvent)

}
