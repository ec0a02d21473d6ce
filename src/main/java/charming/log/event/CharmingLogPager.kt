package charming.log.event

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.base.ui.list.BaseListPresenter
import com.obvovik.lanling.feature.charming.model.CharmingLogItem
import m.a.a.k.d.a_2
import m.a.a.k.d.h_2

// ----------- 数据的加载和显示 -----------
class CharmingLogPager(context: Context, listData: h_2<CharmingLogItem, Any?>?, adapter: a_2<CharmingLogItem>, presentation: SwipeRefreshLayout?, listView: RecyclerView?, emptyLayout: View) : BaseListPresenter<CharmingLogItem, Any?>(context, listData, adapter, presentation, listView, emptyLayout)
