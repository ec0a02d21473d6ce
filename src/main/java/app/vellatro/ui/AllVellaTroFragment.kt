package app.vellatro.ui

import app.config.wechat.ApiUrls
import com.obvovik.lanling.feature.board.data.VellaTroListViewData
import com.obvovik.lanling.feature.board.model.VellaTroItem
import m.a.a.k.d.h_2

class AllVellaTroFragment : VellaTroBaseFragment() {
    /**
     * All-time board: uses the shared list endpoint, scoped by the "all" argument.
     */
    override fun createListData(): h_2<VellaTroItem, Any> {
        return VellaTroListViewData(requestTag, ApiUrls.LANLING_GET_LOVE_BOARD_LIST, "all")
    }
}
