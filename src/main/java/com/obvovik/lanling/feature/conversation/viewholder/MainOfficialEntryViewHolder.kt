/*
 * Shows the conversation-list entry that opens OfficialMessageActivity. createView inflates the
 * row, checks four child views and throws NullPointerException naming the first absent one, then
 * attaches a shared click listener. showData reads nothing from the item beyond its type and only
 * hides textC. A click resolves the host activity from the view and routes to the official message
 * screen through Router.
 */
package com.obvovik.lanling.feature.conversation.viewholder

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.conversation.activity.OfficialMessageActivity
import com.obvovik.lanling.router.Router
import app.databinding.TextIconRowBinding
import app.conversation.item.EmptyConversationItem
import app.util.CommonUtils
import app.request.EventRequestFactory

class MainOfficialEntryViewHolder : ViewHolderBase() {

    /**
     * Set only in createView; showData before createView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TextIconRowBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val viewRoot = layoutInflater.inflate(R.layout.item_main_conversation_officail_entry, parent, false)
        // Look up every view of the item, naming the first one the layout lacks.
        val desc: TextView? = viewRoot.findViewById(R.id.desc)
        // Assigned on every non-returning path, so the message names the first absent view in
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
                        binding = TextIconRowBinding(viewRoot as ConstraintLayout, desc, icon, name, unreadCount)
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
        // Any item that is not an EmptyConversationItem throws ClassCastException here.
        itemData as EmptyConversationItem
        // The safe call makes this a no-op when the binding's textC is null.
        binding.textC?.visibility = View.GONE
    }

    companion object {
        /**
         * Does nothing when no host activity is found for the clicked view.
         */
        val sOnItemClickListener: (View) -> Unit = { view ->
            EventRequestFactory.findHostActivity(view, "")?.let {
                Router.getInstance().openActivityClass(it, OfficialMessageActivity::class.java)
            }
        }
    }
}
