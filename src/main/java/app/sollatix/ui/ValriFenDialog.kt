/*
 * Shows a full-screen dialog of recommended users in a four-column grid, requests the
 * recommendation once its event handler is bound, and enables the send button only while some user
 * is ticked. Loaded users replace the adapter's list through onSollatixUsersLoaded, while taps go
 * out as ValriFenUserClickEvent instead of changing the list here. The input watcher, the close
 * and submit actions and the event handler are all given this dialog, and through it reach its
 * adapter, requestTag and flags.
 */
package app.sollatix.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.sollatix.request.SollatixRequests
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.sollatix.ValriFenUserClickEvent
import com.obvovik.lanling.feature.accost.fragment.ValriFenDialogCloseAction
import com.obvovik.lanling.feature.accost.fragment.ValriFenDialogSubmitAction
import com.obvovik.lanling.feature.accost.model.ValriFenUserItem
import com.weldeto.haitangjiaoyou.R

/**
 * The text greeting: the recommended users, all ticked at first, an optional line of text, and
 * a button that greets every ticked user at once.
 */
class ValriFenDialog : PriorityDialogFragment() {

    companion object {
        val TAG: String = ValriFenDialog::class.java.simpleName

        /**
         * Replaces the whole list, so a null result leaves it empty; the button is recomputed
         * afterwards because the new list may hold no ticked user.
         */
        fun onSollatixUsersLoaded(dialog: ValriFenDialog, users: List<ValriFenUserItem>?) {
            dialog.adapter.list.clear()
            users?.let { dialog.adapter.list.addAll(it) }
            dialog.adapter.notifyDataSetChanged()
            refreshButton(dialog)
        }

        /** The button works while at least one user is ticked. */
        fun refreshButton(dialog: ValriFenDialog) {
            // Before the view exists or after it is gone nothing changes; for an empty list any()
            // is false, so the button is disabled.
            dialog.view?.findViewById<LinearLayout>(R.id.button)?.isEnabled = dialog.adapter.list.any { it.selected }
        }
    }

    /**
     * A new object per dialog, used as the tag of its requests so that answers to other dialogs'
     * requests can be told apart.
     */
    val requestTag = Any()
    var isSollatixDone = false
    /**
     * Set before super.onDismiss, so code reached during or after dismissal already sees the
     * dialog as gone.
     */
    var dismissed = false
    val adapter = UserAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_quick_sollatix_text, container, false)

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recyclerview).apply {
            // Four users per row.
            layoutManager = GridLayoutManager(context, 4)
            adapter = this@ValriFenDialog.adapter
        }
        view.findViewById<EditText>(R.id.extraString).addTextChangedListener(SollatixInputWatcher(this))
        CommonUtils.setOnClickListener(view.findViewById(R.id.close), ValriFenDialogCloseAction(this))
        CommonUtils.setOnClickListener(view.findViewById(R.id.button), ValriFenDialogSubmitAction(this))
        AppEventBus.bindContainerAndHandler(this, ValriFenEventHandler(this))
        // Bound first, so the recommendation cannot arrive unhandled.
        SollatixRequests.sendRecommendRequest(requestTag, "")
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissed = true
        super.onDismiss(dialog)
    }

    /** The recommended users; a tap on one posts ValriFenUserClickEvent, whose handler ticks it. */
    class UserAdapter : RecyclerView.Adapter<UserAdapter.Holder>() {
        val list = ArrayList<ValriFenUserItem>()
        /**
         * The same list under a read-only type, for callers that only read it.
         */
        val items: List<ValriFenUserItem> get() = list

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val avatar: SimpleDraweeView = view.findViewById(R.id.avatar)
            val check: ImageView = view.findViewById(R.id.check)
            val name: TextView = view.findViewById(R.id.name)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_quick_sollatix_user, parent, false))
            // Set once per holder, not per bind; the check image travels with the event so the
            // handler can update it without a rebind.
            holder.itemView.setOnClickListener { ValriFenUserClickEvent(it, holder.check).post() }
            return holder
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = list[position]
            // The item becomes the row's tag, so a handler given only the clicked view can reach
            // the item.
            CommonUtils.setViewTagSimple(holder.itemView, item)
            AvatarBinder.bindAvatar(holder.avatar, item.user, 56)
            holder.name.text = item.user.name
            // Reapplied on every bind because holders are reused for other users.
            holder.check.isSelected = item.selected
        }

        override fun getItemCount(): Int = list.size
    }
}
