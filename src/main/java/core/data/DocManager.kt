/*
 * A process-wide singleton map of server-configured documents keyed by name. Each entry holds the
 * JSON data and an optional extra value.
 */
package core.data

import `in`.srain.cube.request.JsonData
import java.util.concurrent.ConcurrentHashMap

/**
 * The documents (texts the server configures) by key.
 */
class DocManager private constructor() {
    class Doc(val data: JsonData, val extra: Any?)

    @JvmField
    val docs: MutableMap<String, Doc> = ConcurrentHashMap()

    companion object {
        private val INSTANCE = DocManager()

        @JvmStatic
        fun getInstance(): DocManager = INSTANCE
    }
}
