/*
 * Shows the official conversations held in ConversationListData as a list, or an empty-state
 * message when there are none. The layout and adapter are set up once on create. Every resume
 * rebuilds the list from a fresh copy of the shared data, so changes made while the screen was
 * hidden appear when it returns.
 */
package com.obvovik.lanling.feature.conversation.activity

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.ToolbarActivity
import app.conversation.item.ConversationItem
import app.moment.photo.CollectionUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.conversation.viewholder.MainOfficialConversationViewHolder
import com.obvovik.lanling.feature.view.StatusLayout
import app.list.MultiTypeAdapter
import java.util.ArrayList

class OfficialMessageActivity : ToolbarActivity() {

    private var mRecyclerView: RecyclerView? = null
    private var mStatusLayout: StatusLayout? = null
    private val mAdapter = MultiTypeAdapter<ConversationItem>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_official_message)
        setLightStatusBar()
        initToolbar()
        setTitle("系统消息")
        mRecyclerView = findViewById(R.id.recycler_view)
        mStatusLayout = findViewById(R.id.status_layout)

        mAdapter.register(1, null, MainOfficialConversationViewHolder::class.java, 20)
        mRecyclerView?.adapter = mAdapter
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirst: Boolean) {
        resetUI()
    }

    private fun resetUI() {
        // Copies the shared list so that removing nulls leaves ConversationListData untouched and
        // the adapter keeps its own snapshot.
        val data = ArrayList(ConversationListData.instance.officialConversations)
        CollectionUtils.removeNulls(data)
        mAdapter.items = data
        // Full refresh with no diffing, so the whole list redraws on each resume, the first one
        // included.
        mAdapter.notifyDataSetChanged()

        if (data.isEmpty()) {
            mStatusLayout?.showEmpty("没有系统消息")
        } else {
            mStatusLayout?.showContent()
        }
    }
}
