package app.newtip.manager

import e.i0.app.init.Initializer
import `in`.srain.cube.request.JsonData

/** Red-dot counters by type, restored from a list of {type, num}. */
class NewTipManager : Initializer {

    val counters = HashMap<String, Int>()

    fun restoreCounts(data: JsonData?) {
        data ?: return
        for (i in 0 until data.length()) {
            val item = data.optJson(i)
            updateCount(item.optString("type"), item.optInt("num"))
        }
    }

    fun updateCount(type: String, count: Int) {
        counters[type] = count
    }

    companion object {
        @JvmField
        val instance = NewTipManager()

        @JvmField
        val secondaryInstance = NewTipManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
