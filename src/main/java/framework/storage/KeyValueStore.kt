package framework.storage

import com.tencent.mmkv.MMKV

/**
 * Text values by key: put() keeps them in memory, a [WriteTask] (run off the main thread) stores
 * them in MMKV ("key_value_store").
 */
class KeyValueStore {
    private val pending = LinkedHashMap<String, String>()

    @Synchronized
    fun put(key: String, value: String) {
        pending[key] = value
    }

    fun get(key: String): String? = synchronized(this) { pending[key] }
        ?: MMKV.mmkvWithID("key_value_store", MMKV.SINGLE_PROCESS_MODE).getString(key, null)

    /** Stores what was put so far. */
    inner class WriteTask(val flags: Byte, val callback: Runnable?) : Runnable {
        override fun run() {
            synchronized(this@KeyValueStore) {
                val values = LinkedHashMap(pending)
                val kv = MMKV.mmkvWithID("key_value_store", MMKV.SINGLE_PROCESS_MODE)
                values.forEach { (k, v) -> kv.putString(k, v) }
                pending.clear()
            }
            callback?.run()
        }
    }
}
