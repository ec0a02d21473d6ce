/*
 * Specialises BaseListPresenter for WeekStarBoardItem with an empty body, so all of its behaviour
 * is inherited. WeekStarBoardListEventHandler forwards each WeekStarBoardListEvent to it after
 * switching the empty view.
 */
package app.board.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem
import app.list.DataAdapter
import app.list.ListData

class WeekStarBoardListController(context: Context,
                                  listData: ListData<WeekStarBoardItem, Any>,
                                  adapter: DataAdapter<WeekStarBoardItem>,
                                  layout: SwipeRefreshLayout?,
                                  recyclerView: RecyclerView) : BaseListPresenter<WeekStarBoardItem, Any>(context, listData, adapter, layout, recyclerView) {

}
