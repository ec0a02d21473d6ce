package memory

import com.facebook.common.memory.MemoryTrimType
import e.p.d.g.b
import e.p.d.g.c

class TrimmableRegistry : c {
    val trimmables: MutableList<b> = ArrayList()

    override fun a(trimmable: b) {
        trimmables.add(trimmable)
    }

    @Synchronized
    fun trim(type: MemoryTrimType) {
        // Every registered entry gets the same trim type, in registration order.
        trimmables.forEach { it.a(type) }
    }
}
