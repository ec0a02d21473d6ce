/*
 * Shows the fixed family-list entry row in the conversation list. createView finds the icon and
 * text views, loads a bundled default icon once with Glide and attaches the shared click listener.
 * showData only tags the view with the item. A click logs an "enter_family_list" event and opens
 * the main tab at sub-index 2, and it does nothing when no activity is current.
 */
package com.obvovik.lanling.feature.conversation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.emoji.widget.EmojiTextView
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.conversation.item.SystemNoticeItem
import com.obvovik.base.log.EventLogger
import com.bumptech.glide.Glide
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.router.Router
import app.list.DataRowHolder as BaseViewHolder

class MainFamilyEntryViewHolder : BaseViewHolder<SystemNoticeItem>() {

    companion object {
        /**
         * The listener ignores the clicked view and its tag, so every row of this type leads to
         * the same screen.
         */
        val sOnItemClickListener: (View) -> Unit = { _: View ->
            (ActivityHolder.getInstance().activity)?.let {
                EventLogger.log("enter_family_list", "from", "conversation_list")
                Router.getInstance().openMainTabWithSubIndex(it, 2)
            }
        }
    }

    private lateinit var mIcon: ImageView
    private lateinit var name: EmojiTextView
    private lateinit var desc: EmojiTextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.main_conversation_family_entry_item, parent, false)
        mIcon = view.findViewById(R.id.icon)
        name = view.findViewById(R.id.name)
        desc = view.findViewById(R.id.desc)

        Glide.with(ActivityHolder.getInstance().context).load(R.drawable.main_conversation_family_default_icon).into(mIcon)
        CommonUtils.setOnClickListener(view, sOnItemClickListener)
        return view
    }

    override fun showData(position: Int, itemData: SystemNoticeItem) {
        CommonUtils.setViewTagSimple(mCurrentView, itemData)
    }
}
