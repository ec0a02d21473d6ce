package charming.log.event

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import com.obvovik.lanling.feature.charming.model.CharmingLogItem
import app.list.DataAdapter
import app.list.ListData

// ----------- 数据的加载和显示 -----------
class CharmingLogPager(context: Context, listData: ListData<CharmingLogItem, Any?>?, adapter: DataAdapter<CharmingLogItem>, presentation: SwipeRefreshLayout?, listView: RecyclerView?, emptyLayout: View) : BaseListPresenter<CharmingLogItem, Any?>(context, listData, adapter, presentation, listView, emptyLayout)
