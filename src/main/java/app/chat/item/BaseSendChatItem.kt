/*
 * Shows the delivery state of a message the user sent and handles taps on its avatar and its
 * status icon. bindItem maps chatType to a failure icon, a delayed spinner or nothing, and tags
 * the status icon with the item. createView finds the two views and attaches per-holder listeners
 * that forward to companion handlers, which read the item back from the tapped view's tag. Tapping
 * the icon resends the message only when it failed to send, and tapping the avatar opens the
 * sender's profile.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.weldeto.haitangjiaoyou.R
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.obvovik.lanling.router.Router
import app.chat.message.item2.ChatMessageItem
import app.chat.listener2.ChatMessageHandler
import e.i0.app.init.ActivityHolder
import app.track.ClickTracker
import executor.AsyncTaskRunner
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

abstract class BaseSendChatItem : UserInfoMessageHolder<ChatMessageItem<*>>() {

    var statusIconView: ImageView? = null
    var loadingView: QMUILoadingView? = null

    /**
     * The spinner for a sending message appears only after this delay, so if the row is bound with
     * another status within 500 ms, the pending task is removed before the spinner shows.
     */
    val delayMillis = 500L

    /** The row's position in the list, as of the last bindItem. */
    @JvmField
    var mPosition = 0

    override fun bindItem(position: Int, itemData: ChatMessageItem<*>) {
        super.bindItem(position, itemData)
        mPosition = position

        // 1：发送中；2：发送失败；3：检查失败；其他：隐藏状态
        when (itemData.chatType) {
            1 -> {
                statusIconView?.visibility = View.GONE
                // showLoadingTask makes the spinner visible 500 ms later unless a later bind with
                // another status removes it first.
                loadingView?.postDelayed(showLoadingTask, delayMillis)
            }
            2 -> {
                statusIconView?.setImageResource(R.drawable.icon_chat_send_fail)
                statusIconView?.visibility = View.VISIBLE
                // Cancels a pending show left from an earlier sending state, so the spinner cannot
                // appear over the failure icon.
                loadingView?.removeCallbacks(showLoadingTask)
                loadingView?.visibility = View.GONE
            }
            3 -> {
                statusIconView?.setImageResource(R.drawable.icon_chat_check_fail)
                statusIconView?.visibility = View.VISIBLE
                loadingView?.removeCallbacks(showLoadingTask)
                loadingView?.visibility = View.GONE
            }
            else -> {
                statusIconView?.visibility = View.GONE
                loadingView?.removeCallbacks(showLoadingTask)
                loadingView?.visibility = View.GONE
            }
        }

        // onResendClick reads the item from this tag, so a tap always acts on the latest bind.
        statusIconView?.setViewTagSimple(itemData)
    }


    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)

        statusIconView = view.findViewById(R.id.chat_send_fail)
        loadingView = view.findViewById(R.id.chat_send_loading)

        avatarView?.onClick(avatarClickListener)

        statusIconView?.onClick(resendClickListener)

        return view
    }


    val showLoadingTask = Runnable { showLoading(this) }

    val resendClickListener = View.OnClickListener { onResendClick(it) }

    val avatarClickListener = View.OnClickListener { onAvatarClick(it) }

    companion object {

        private fun showLoading(holder: BaseSendChatItem) {
            holder.loadingView?.visibility = View.VISIBLE
        }

        private fun onResendClick(view: View) {
            ClickTracker.onViewClick(view)

            val item = view.getTagCached() as ChatMessageItem<*>? ?: return

            // Only a send failure (2) resends; a tap on the check-failure icon (3) is ignored.
            if (item.chatType != 2) {
                return
            }

            val sender = ChatMessageHandler.instance
            val message = item.message
            // The send is handed to AsyncTaskRunner instead of running inside the click handler,
            // and the icon only changes when the row is bound again.
            AsyncTaskRunner.execute {
                sender.sendMessage(message)
            }
        }

        private fun onAvatarClick(view: View) {
            ClickTracker.onViewClick(view)

            val item = view.getTagCached() as ChatMessageItem<*>? ?: return
            val activity = ActivityHolder.getInstance().activity ?: return

            Router.getInstance().openUserActivity(
                activity,
                item.user,
                from = if (item.isFamilyOrGroup) "family" else "chat"
            )
        }

    }

}
