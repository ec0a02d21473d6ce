/*
 * Hands the feedback history list to the shared list presenter, which runs loading, refresh and
 * the empty view from the data, adapter and views passed in.
 */
package feedback.history

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.list.DataAdapter
import app.list.ListData
import app.list.BaseListPresenter
import feedback.datamodel.history.FeedbackHistoryItem

/**
 * Adds no behaviour of its own; the data, swipe layout and recycler view may be null, while the
 * empty view is required.
 */
class FeedbackHistoryController(mContext: Context, mData: ListData<FeedbackHistoryItem, Any>?, mAdapter: DataAdapter<FeedbackHistoryItem>, mSwipeRefreshLayout: SwipeRefreshLayout?, mRecyclerView: RecyclerView?, mEmptyView: View) : BaseListPresenter<FeedbackHistoryItem, Any>(mContext, mData, mAdapter, mSwipeRefreshLayout, mRecyclerView, mEmptyView)
