/*
 * Keeps the latest count for each tip type in a map. For three moment notice types it wraps the
 * count in a NewTipCounter and posts it as an event. restoreCounts replays a json list through the
 * same updateCount path.
 */
package app.newtip.manager

import app.newtip.model.NewTipCounter
import com.obvovik.lanling.event.newtip.MomentCommentNoticeEvent
import com.obvovik.lanling.event.newtip.MomentLikeNoticeEvent
import com.obvovik.lanling.event.newtip.MomentNoticeEvent
import e.i0.app.init.Initializer
import `in`.srain.cube.request.JsonData

/** Red-dot counters by type, restored from a list of {type, num}; each moment notice count is posted to the screens that show it. */
class NewTipManager : Initializer {

    val counters = HashMap<String, Int>()

    /**
     * Null data is ignored. Entries go through updateCount in list order, so a type listed twice
     * ends with the later num.
     */
    fun restoreCounts(data: JsonData?) {
        data ?: return
        for (i in 0 until data.length()) {
            val item = data.optJson(i)
            updateCount(item.optString("type"), item.optInt("num"))
        }
    }

    /**
     * The map is updated for every type, but unknown types post nothing. notice_count goes through
     * postSticky, while the two others use post.
     */
    fun updateCount(type: String, count: Int) {
        counters[type] = count
        val counter = NewTipCounter(type, count)
        when (type) {
            "notice_count" -> MomentNoticeEvent(counter).postSticky()
            "like_notice" -> MomentLikeNoticeEvent(counter).post()
            "comment_notice" -> MomentCommentNoticeEvent(counter).post()
        }
    }

    /**
     * instance and secondaryInstance are separate managers with their own maps. getInstance
     * returns instance only.
     */
    companion object {
        @JvmField
        val instance = NewTipManager()

        @JvmField
        val secondaryInstance = NewTipManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
