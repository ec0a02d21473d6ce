/*
 * Daily charm page: its list data uses board type "charm" and time "day" for the room, and its
 * time type is "day".
 */
package e.i0.d.j.w0.board

import com.obvovik.lanling.feature.board.data.BoardListViewData
import e.i0.app.config.ApiUrls

class DailyCharmRankFragment : RankFragment() {

    override fun createAdapter(): BoardListViewData {
        return BoardListViewData(requestTag, ApiUrls.LANLING_GET_ROOM_BOARD_LIST, "charm", "day", roomId)
    }

    override val timeType: String get() = "day"
}
