package app.chat.animation

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.lanling.event.chat.intimacy.PrizeRecord
import app.core.ui.debounce.list.BaseListPresenter
import m.a.a.k.d.a_2
import m.a.a.k.d.h_2

/**
 * All list behaviour comes from BaseListPresenter; this only fixes the item type to nullable
 * PrizeRecord.
 */
class PrizeRecordList(
    context: Context, listData: h_2<PrizeRecord?, Any?>?, adapter: a_2<PrizeRecord?>, swipeRefreshLayout: SwipeRefreshLayout?, recyclerView: RecyclerView?
) : BaseListPresenter<PrizeRecord?, Any?>(context, listData, adapter, swipeRefreshLayout, recyclerView)
