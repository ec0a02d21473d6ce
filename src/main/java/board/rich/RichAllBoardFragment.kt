package board.rich

import app.config.wechat.ApiUrls
import com.obvovik.lanling.feature.board.data.BoardListViewData
import com.obvovik.lanling.feature.board.fragment.rich.BaseRichBoardFragment
import com.obvovik.lanling.feature.board.model.BoardItem
import m.a.a.k.d.h_2

class RichAllBoardFragment: BaseRichBoardFragment(){
    /**
     * All-time period of the rich board. It shares one endpoint with the day and week tabs.
     */
    override fun getBoardAdapter(): h_2<BoardItem, Any> {
        return BoardListViewData(lock, ApiUrls.LANLING_GET_GODDESS_BOARD_LIST, "rich", "all")
    }
}
