/*
 * Fits the shared list presenter to feedback messages, passing it the context, list data, adapter
 * and the optional swipe layout and recycler view.
 */
package feedback.message

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.list.DataAdapter
import app.list.ListData
import app.list.BaseListPresenter
import app.core.main.feature.feedback.datamodels.message.FeedbackMessage

/**
 * Unlike the history presenter, this one needs non-null data and takes no empty view.
 */
class FeedbackMessageController(mContext: Context, mData: ListData<FeedbackMessage, Any>, mAdapter: DataAdapter<FeedbackMessage>, mSwipeRefreshLayout: SwipeRefreshLayout?, mRecyclerView: RecyclerView?) : BaseListPresenter<FeedbackMessage, Any>(mContext, mData, mAdapter, mSwipeRefreshLayout, mRecyclerView)
