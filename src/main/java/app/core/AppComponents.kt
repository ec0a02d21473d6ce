package app.core

import android.content.Context
import e.i0.app.init.SyncInitializer
import framework.storage.KeyValueStore
import support.common.kit.diskcache.impl.DiskCacheImpl
import java.io.File

/**
 * The app's shared stores, set up first among the initializers: the disk cache
 * (<cache>/disk-cache) and the key-value store.
 */
class AppComponents private constructor() : SyncInitializer {

    /** Text values by key: write() keeps them, a [CacheTask] puts them in the disk cache. */
    inner class DiskCacheProvider {
        private val pending = LinkedHashMap<String, String>()

        fun get(): DiskCacheImpl? = diskCache

        @Synchronized
        fun write(key: String, value: String) {
            pending[key] = value
        }

        inner class CacheTask(val flags: Byte, val callback: Runnable?) : Runnable {
            override fun run() {
                val values = synchronized(this@DiskCacheProvider) { LinkedHashMap(pending).also { pending.clear() } }
                diskCache?.let { cache -> values.forEach { (k, v) -> cache.write(k, v) } }
                callback?.run()
            }
        }
    }

    private var diskCache: DiskCacheImpl? = null

    val diskCacheProvider = DiskCacheProvider()

    @JvmField
    var keyValueStore: KeyValueStore? = null

    override fun initiateSync(context: Context) {
        diskCache = DiskCacheImpl(File(context.cacheDir, "disk-cache"))
        keyValueStore = KeyValueStore()
    }

    companion object {
        private val INSTANCE = AppComponents()

        @JvmStatic
        fun getInstance(): AppComponents = INSTANCE
    }
}
