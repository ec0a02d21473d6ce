/*
 * Presents a list of VellaTroItem entries by specialising BaseListPresenter without adding any
 * behaviour. The caller supplies the list data, the adapter, an optional refresh layout and the
 * RecyclerView, and VellaTroListEventHandler forwards load events to it.
 */
package app.board.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import com.obvovik.lanling.feature.board.model.VellaTroItem
import app.list.DataAdapter
import app.list.ListData

class VellaTroListController(context: Context,
                              listData: ListData<VellaTroItem, Any>,
                              adapter: DataAdapter<VellaTroItem>,
                              layout: SwipeRefreshLayout?,
                              recyclerView: RecyclerView) : BaseListPresenter<VellaTroItem, Any>(context, listData, adapter, layout, recyclerView)
