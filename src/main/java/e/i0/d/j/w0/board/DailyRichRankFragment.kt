/*
 * Daily rich page: its list data uses board type "rich" and time "day" for the room, and its time
 * type is "day".
 */
package e.i0.d.j.w0.board

import com.obvovik.lanling.feature.board.data.BoardListViewData
import e.i0.app.config.ApiUrls

class DailyRichRankFragment : BoardRankFragment() {
    override fun createDataSource(): BoardListViewData {
        return BoardListViewData(requestTag, ApiUrls.LANLING_GET_ROOM_BOARD_LIST, "rich", "day", roomId)
    }

    override fun getTimeType(): String = "day"
}
