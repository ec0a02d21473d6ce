/*
 * Specializes BaseListPresenter for MainFateNearbyUserItem lists with Any as the second type
 * argument and adds no behavior of its own. NearbyUserEventHandler passes nearby list events to
 * its handleEvent. The refresh layout and the recycler view may be null.
 */
package fate.list.event

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem
import app.list.BaseListPresenter
import app.list.DataAdapter
import app.list.ListData

class NearbyUserListHelper(context: Context,
                           dataSource: ListData<MainFateNearbyUserItem, Any>?,
                           adapter: DataAdapter<MainFateNearbyUserItem>,
                           swipeRefreshLayout: SwipeRefreshLayout?,
                           recyclerView: RecyclerView?) :
        BaseListPresenter<MainFateNearbyUserItem, Any>(context, dataSource, adapter, swipeRefreshLayout, recyclerView)
