/*
 * Supplies the weekly rich board page with a list source that loads the shared board list endpoint
 * with the "rich" and "week" arguments.
 */
package board.rich

import e.i0.app.config.ApiUrls
import com.obvovik.lanling.feature.board.data.BoardListViewData
import com.obvovik.lanling.feature.board.fragment.rich.BaseRichBoardFragment
import com.obvovik.lanling.feature.board.model.BoardItem
import app.list.ListData

class RichWeekBoardFragment: BaseRichBoardFragment() {
    override fun getBoardAdapter(): ListData<BoardItem, Any> {
        // lock is also the tag that RichBoardTop3Handler matches top-3 events against.
        return BoardListViewData(lock, ApiUrls.LANLING_GET_GODDESS_BOARD_LIST, "rich", "week")
    }
}
