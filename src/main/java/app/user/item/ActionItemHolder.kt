/*
 * Row holder for user panel action entries. It shows each action's icon and title, stores the item
 * as the row's tag, and on tap reads the tag back and posts an ActionClickEvent. Click handling
 * lives in a static function, so no holder instance has to survive until the tap.
 */
package app.user.item

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.user.panel.ActionClickEvent
import app.databinding.UserPanelDialogActionItemBinding
import app.room.useraction.UserActionItem
import app.util.CommonUtils
import app.track.ClickTracker

class ActionItemHolder: ViewHolderBase() {
    lateinit var viewBinding: UserPanelDialogActionItemBinding
    /**
     * One listener per holder that forwards every click to the shared companion handler.
     */
    val clickListener = View.OnClickListener { onItemClick(it) }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.user_panel_dialog_action_item,
            parent,
            false
        ).apply {
            // The binding is assigned here, and showData relies on it, so createView must run
            // first.
            viewBinding = UserPanelDialogActionItemBinding.bind(this)
            CommonUtils.setOnClickListener(viewBinding.root, clickListener)
        }.also { return viewBinding.root }
    }

    override fun showData(position: Int, data: Any) {
        val item = data as UserActionItem
        viewBinding.icon.setImageResource(item.iconRes)
        viewBinding.text.text = item.title
        // This tag is what onItemClick later reads to learn which action was tapped.
        CommonUtils.setViewTagSimple(mCurrentView, item)
    }

    companion object {
        fun onItemClick(view: View) {
            ClickTracker.trackViewClick(view)
            // A view without a cached item ends the click quietly, after the tracking call above
            // has already run.
            val item = CommonUtils.getTagCached(view) as UserActionItem? ?: return
            ActionClickEvent(item.requestTag, item.action).post()
        }
    }
}
