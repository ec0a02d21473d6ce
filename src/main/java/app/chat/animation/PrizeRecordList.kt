/*
 * A list presenter for PrizeRecord rows with no members of its own. It passes every constructor
 * argument straight to BaseListPresenter, which does the list work.
 */
package app.chat.animation

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.lanling.event.chat.intimacy.PrizeRecord
import app.list.BaseListPresenter
import app.list.DataAdapter
import app.list.ListData

class PrizeRecordList(
    context: Context, listData: ListData<PrizeRecord?, Any?>?, adapter: DataAdapter<PrizeRecord?>, swipeRefreshLayout: SwipeRefreshLayout?, recyclerView: RecyclerView?
) : BaseListPresenter<PrizeRecord?, Any?>(context, listData, adapter, swipeRefreshLayout, recyclerView)
