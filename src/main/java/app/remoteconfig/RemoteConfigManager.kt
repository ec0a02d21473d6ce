/*
 * Stores fetched remote config and announces changes. cacheConfig writes the JSON text under the
 * "app-remote-config" key and then queues a CacheTask on the shared executor. postUpdateEvent
 * posts a RemoteConfigUpdateEvent for subscribers.
 */
package app.remoteconfig

import app.core.AppComponents
import app.remoteconfig.callback.ConfigUpdater
import com.obvovik.base.event.remoteconfig.RemoteConfigUpdateEvent
import `in`.srain.cube.request.JsonData
import executor.AsyncTaskRunner as TaskExecutors

internal class RemoteConfigManager(val updater: ConfigUpdater) {

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    @Volatile
    var ready = false
    var hash = ""
    var configs = ""

    fun cacheConfig(data: JsonData) {
        val diskCacheProvider = AppComponents.getInstance().diskCacheProvider

        diskCacheProvider.write("app-remote-config", data.toString())
        val task = diskCacheProvider.CacheTask(3.toByte(), null)

        TaskExecutors.instance.executor.execute(task)
    }

    companion object {
        // 通知远程配置已更新
        fun postUpdateEvent() {
            RemoteConfigUpdateEvent().post()
        }
    }
}
