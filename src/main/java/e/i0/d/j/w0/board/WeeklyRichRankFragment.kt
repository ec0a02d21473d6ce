/*
 * Weekly rich page: its list data uses board type "rich" and time "week" for the room, and its
 * time type is "week".
 */
package e.i0.d.j.w0.board

import com.obvovik.lanling.feature.board.data.BoardListViewData
import e.i0.app.config.ApiUrls

class WeeklyRichRankFragment : BoardRankFragment() {
    override fun createDataSource(): BoardListViewData {
        return BoardListViewData(requestTag, ApiUrls.LANLING_GET_ROOM_BOARD_LIST, "rich", "week", roomId)
    }

    override fun getTimeType(): String = "week"

}
