/*
 * A presenter for the withdraw records list with no members of its own. Everything, including
 * handleRecordsEvent, is inherited from BaseListPresenter, with RechargeRecord as the item type
 * and Any as the second type argument.
 */
package withdraw.records

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.coin.charge.model.RechargeRecord
import app.list.BaseListPresenter
import app.list.DataAdapter
import app.list.ListData

class WithdrawRecordsListPresenter(context: Context,
                                   listData: ListData<RechargeRecord, Any>,
                                   adapter: DataAdapter<RechargeRecord>,
                                   swipeRefreshLayout: SwipeRefreshLayout,
                                   recyclerView: RecyclerView) :
    BaseListPresenter<RechargeRecord, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView)
