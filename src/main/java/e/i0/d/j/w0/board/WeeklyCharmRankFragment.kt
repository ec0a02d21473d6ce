/*
 * Weekly charm page: its list data uses board type "charm" and time "week" for the room, and its
 * time type is "week".
 */
package e.i0.d.j.w0.board

import com.obvovik.lanling.feature.board.data.BoardListViewData
import e.i0.app.config.ApiUrls

class WeeklyCharmRankFragment : RankFragment() {

    override fun createAdapter(): BoardListViewData {
        return BoardListViewData(requestTag, ApiUrls.LANLING_GET_ROOM_BOARD_LIST, "charm", "week", roomId)
    }

    override val timeType: String get() = "week"
}
