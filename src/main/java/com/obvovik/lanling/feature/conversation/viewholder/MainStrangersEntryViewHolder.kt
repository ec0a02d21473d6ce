/*
 * Shows the strangers entry row in the conversation list and opens StrangersMessageActivity on
 * click. createView inflates the row, checks four child views and attaches a shared click
 * listener. showData shows an unread badge taken from the item's sortKey. It sets a fixed prompt
 * when ConversationListData holds no stranger conversations; otherwise it hands the first sorted
 * conversation, an empty reference and this holder to StrangersEntryUpdater on AsyncTaskRunner.
 */
package com.obvovik.lanling.feature.conversation.viewholder

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.conversation.activity.StrangersMessageActivity
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.router.Router
import app.input.state.ChatMessage
import app.databinding.EmojiTextBinding
import app.conversation.item.SpacerConversationItem
import app.chat.notification.StrangersEntryUpdater
import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import app.request.EventRequestFactory
import kotlin.jvm.internal.Ref
import executor.AsyncTaskRunner

class MainStrangersEntryViewHolder : ViewHolderBase() {

    lateinit var binding: EmojiTextBinding

    /**
     * Read-only access to the same binding that createView assigns.
     */
    val viewBinding: EmojiTextBinding
        get() = binding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val viewRoot = layoutInflater.inflate(R.layout.item_main_conversation_strangers_entry, parent, false)
        // Look up every view of the item, naming the first one the layout lacks.
        val desc: EmojiTextView? = viewRoot.findViewById(R.id.desc)
        // Assigned on every non-returning path, so the exception names the first absent view in
        // lookup order.
        val missingId: String
        if (desc != null) {
            val icon: ImageView? = viewRoot.findViewById(R.id.icon)
            if (icon != null) {
                val name: TextView? = viewRoot.findViewById(R.id.name)
                if (name != null) {
                    val unreadCount: TextView? = viewRoot.findViewById(R.id.unreadCount)
                    if (unreadCount != null) {
                        // The cast throws ClassCastException if the layout root is not a
                        // ConstraintLayout.
                        binding = EmojiTextBinding(viewRoot as ConstraintLayout, desc, icon, name, unreadCount)
                        CommonUtils.setOnClickListener(binding.rootLayout, sOnItemClickListener)
                        return binding.rootLayout
                    }
                    missingId = "unreadCount"
                } else {
                    missingId = "name"
                }
            } else {
                missingId = "icon"
            }
        } else {
            missingId = "desc"
        }
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun showData(type: Int, itemData: Any?) {
        // Any item of another type throws ClassCastException here.
        itemData as SpacerConversationItem

        // sortKey is used as the unread count: 0 or less hides the badge, 7 shows "7" and 150 is
        // capped to "99+".
        val unreadCount = itemData.sortKey
        if (unreadCount > 0) {
            binding.textB?.visibility = View.VISIBLE
            binding.textB?.text = if (unreadCount > 99) "99+" else unreadCount.toString()
        } else {
            binding.textB?.visibility = View.GONE
        }

        // The stranger list comes from the shared ConversationListData singleton, not from
        // itemData.
        val strangers = ConversationListData.getInstance().strangerConversations
        if (strangers.isEmpty()) {
            binding.emojiText.text = "看看哪些人给你打招呼了"
        } else {
            // Preview the first stranger conversation after sorting.
            val items = ArrayList(strangers)
            // Sorting the copy leaves the order of the singleton's list unchanged.
            CollectionUtils.sort(items)
            val item = items[0]
            // Starts empty and is passed to the updater together with the chosen conversation and
            // this holder.
            val msg = Ref.ObjectRef<ChatMessage?>()
            // This branch sets no preview text itself; the text is left to StrangersEntryUpdater.
            AsyncTaskRunner.execute(StrangersEntryUpdater(msg, item, this))
        }
    }

    companion object {
        /**
         * Does nothing when no host activity is found for the clicked view.
         */
        val sOnItemClickListener: (View) -> Unit = { view ->
            EventRequestFactory.findHostActivity(view, "")?.let {
                Router.getInstance().openActivityClass(it, StrangersMessageActivity::class.java)
            }
        }
    }
}
