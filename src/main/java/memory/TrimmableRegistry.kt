package memory

import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry

/**
 * Holds MemoryTrimmable objects and passes a trim type to each one. All three methods lock this
 * instance, so another thread cannot register or unregister while a trim is running.
 */
class TrimmableRegistry : MemoryTrimmableRegistry {
    /**
     * Duplicates are kept, and unregister removes only the first match.
     */
    val trimmables: MutableList<MemoryTrimmable> = ArrayList()

    @Synchronized
    override fun registerMemoryTrimmable(trimmable: MemoryTrimmable) {
        trimmables.add(trimmable)
    }

    @Synchronized
    override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable) {
        trimmables.remove(trimmable)
    }

    @Synchronized
    fun trim(type: MemoryTrimType) {
        trimmables.forEach { it.trim(type) }
    }
}
