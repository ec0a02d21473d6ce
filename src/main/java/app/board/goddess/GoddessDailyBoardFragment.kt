/*
 * Builds the list source for the daily goddess board. It is a BoardListViewData on the goddess
 * endpoint with the "girl" and "day" arguments, tied to this fragment's lock.
 */
package app.board.goddess

import com.obvovik.lanling.feature.board.data.BoardListViewData
import com.obvovik.lanling.feature.board.fragment.goddess.BaseGoddessBoardFragment
import com.obvovik.lanling.feature.board.model.BoardItem
import e.i0.app.config.ApiUrls
import app.list.ListData

class GoddessDailyBoardFragment : BaseGoddessBoardFragment() {
    override fun getBoardSource(): ListData<BoardItem, Any> {
        return BoardListViewData(
            lock,
            ApiUrls.LANLING_GET_GODDESS_BOARD_LIST,
            "girl",
            "day"
        )
    }
}
