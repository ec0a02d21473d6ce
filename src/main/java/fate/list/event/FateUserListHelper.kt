/*
 * Specializes BaseListPresenter for MainFateUserItem lists with Any as the second type argument
 * and adds no behavior of its own. FateUserEventHandler passes list events to its handleEvent. The
 * refresh layout and the recycler view may be null.
 */
package fate.list.event

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.lanling.feature.fate.model.MainFateUserItem
import app.list.BaseListPresenter
import app.list.DataAdapter
import app.list.ListData

class FateUserListHelper(context: Context,
                         dataSource: ListData<MainFateUserItem, Any>?,
                         adapter: DataAdapter<MainFateUserItem>,
                         swipeRefreshLayout: SwipeRefreshLayout?,
                         recyclerView: RecyclerView?) :
        BaseListPresenter<MainFateUserItem, Any>(context, dataSource, adapter, swipeRefreshLayout, recyclerView)
