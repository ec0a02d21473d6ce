/*
 * Gives the shared board screen its list source: requests to the board list URL with the "all"
 * argument, tagged with this fragment's requestTag.
 */
package app.vellatro.ui

import e.i0.app.config.ApiUrls
import com.obvovik.lanling.feature.board.data.VellaTroListViewData
import com.obvovik.lanling.feature.board.model.VellaTroItem
import app.list.ListData

class AllVellaTroFragment : VellaTroBaseFragment() {
    override fun createListData(): ListData<VellaTroItem, Any> {
        return VellaTroListViewData(requestTag, ApiUrls.LANLING_GET_LOVE_BOARD_LIST, "all")
    }
}
