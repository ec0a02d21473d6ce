/*
 * Makes the avatar of a received chat row answer taps and long presses, with the action chosen by
 * the kind of chat the bound message belongs to. createView attaches two per-holder listeners to
 * the avatar, and these forward to static handlers in the companion. The handlers read back the
 * ChatMessageItem that UserInfoMessageHolder.bindItem stores as the avatar's tag, so a tap on a
 * row that was never bound finds no item and does nothing. A tap opens a chat room user sheet, the
 * user's page, a family gift menu or a family member sheet. A long press posts a ChatUserAtEvent
 * for chat room and multi-user chats.
 */
package app.chat.item

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.feature.gift.FamilyChatGiftBottomSheetDialog
import com.obvovik.lanling.router.Router
import app.chat.message.item2.ChatMessageItem
import common.core.util.ext.res
import e.i0.app.init.ActivityHolder
import im.chat.message.ConversationManager
import app.chatroom.userpanel.UserBottomDialog
import app.family.room.dialog.FamilyRoomUserBottomDialog
import app.track.ClickTracker
import app.util.CommonUtils.getTagCached

abstract class BaseChatItem : UserInfoMessageHolder<ChatMessageItem<*>>() {

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // The parent inflates the layout and fills avatarView here, so the listeners can only be
        // attached after this call.
        val view = super.createView(layoutInflater, parent)


        avatarView?.setOnClickListener(this.contentClickListener)
        avatarView?.setOnLongClickListener(this.contentLongClickListener)

        return view
    }

    /** The row's position in the list, as of the last bindItem. */
    @JvmField
    var mPosition = 0

    override fun bindItem(position: Int, itemData: ChatMessageItem<*>) {
        // super binds the user-info views and tags the avatar with itemData, which onItemClick and
        // onItemLongClick read back later.
        super.bindItem(position, itemData)
        mPosition = position

    }

    /**
     * Created once per holder and only passes on the clicked view, so all row data comes from the
     * view's tag rather than from this holder.
     */
    val contentClickListener = View.OnClickListener { onItemClick(this, it) }

    val contentLongClickListener = View.OnLongClickListener { onItemLongClick(it) }

    companion object {

        /** The avatar's long press of any chat row (see onItemLongClick). */
        val avatarLongClick = View.OnLongClickListener { onItemLongClick(it) }

        /**
         * If any piece is missing (no tag, a current activity that is not a FragmentActivity, no
         * chat token), the tap ends silently before any UI appears.
         */
        private fun onItemClick(baseChatItem: BaseChatItem, view: View) {
            ClickTracker.onViewClick(view)

            val item = view.getTagCached() as ChatMessageItem<*>? ?: return
            val activity = ActivityHolder.getInstance().activity as? FragmentActivity ?: return
            val chatToken = item.message.chatToken ?: return

            // 16：家族会话标记
            val isFamilyChat = if (chatToken.isValid)
                // Only a valid token is looked up; a conversation the manager returns as null
                // counts as not a family chat.
                ConversationManager.getInstance().getConversation(chatToken.chatId)?.hasFlag(16) == true
            else false

            val conversation = item.conversation
            // With no conversation, only chat room messages react, and every other
            // conversation-less item ignores the tap.
            if (conversation == null) {
                if (item.isChatRoom) {
                    // 显示聊天室弹窗
                    val fragmentManager = activity.supportFragmentManager
                    val bundle = Bundle()
                    // The sheet gets the chat id and the user only through its arguments bundle.
                    bundle.putString("chat_id", item.message.chatToken.chatId)
                    bundle.putSerializable("user", item.user)
                    val dialog = UserBottomDialog()
                    dialog.arguments = bundle
                    dialog.show(fragmentManager, UserBottomDialog.TAG)
                }
            } else if (item.isSingleChat) {
                // Single chats open the user's profile page with the source "chat".
                Router.getInstance().openUserActivity(activity, item.user, from = "chat")
            } else {
                if (isFamilyChat) {
                    // A menu with one entry, so any choice in it sends a gift.
                    val items = arrayOf<CharSequence>(R.string.family_action_send_gift.res())
                    val user = item.user
                    // If the conversation's extData has an empty or missing familyId, the tap ends
                    // with no dialog; the member sheet below uses the same guard.
                    val familyId = conversation.extData.optString("familyId").takeIf { it.isNotEmpty() } ?: return
                    val chatId = conversation.chatId

                    AlertDialog.Builder(activity)
                        .setItems(items) { dialog, which ->
                            ClickTracker.onDialogClick(dialog, which)
                            // chatId, familyId and user are captured when the tap happens, so the
                            // gift targets the row that was tapped even if the holder is bound
                            // again while the menu is open.
                            sendFamilyGift(chatId, familyId, user)
                        }
                        .show()
                } else {
                    // 显示家族群成员弹窗
                    val familyId = conversation.extData.optString("familyId").takeIf { it.isNotEmpty() } ?: return
                    val fragmentManager = activity.supportFragmentManager
                    val chatId = conversation.chatId
                    val bundle = Bundle()
                    bundle.putString("family_id", familyId)
                    bundle.putString("chat_id", chatId)
                    bundle.putSerializable("user", item.user)
                    val dialog = FamilyRoomUserBottomDialog()
                    dialog.arguments = bundle
                    dialog.show(fragmentManager, FamilyRoomUserBottomDialog.TAG)
                }
            }
        }

        private fun sendFamilyGift(chatId: String, familyId: String, user: User) {
            // Looks up the current activity again when the menu item is picked instead of reusing
            // the one from the tap; if none is current, nothing is shown.
            val activity = ActivityHolder.getInstance().activity
            if (activity != null) {
                FamilyChatGiftBottomSheetDialog.show(
                    activity.supportFragmentManager,
                    chatId,
                    familyId,
                    user
                )
            }
        }

        /**
         * Returns true only after posting a ChatUserAtEvent, which happens for chat room items
         * without a conversation and for conversations that are not single chats; false tells the
         * view the press was not handled.
         */
        private fun onItemLongClick(view: View): Boolean {
            val item = view.getTagCached() as ChatMessageItem<*>? ?: return false

            if (item.conversation == null) {
                if (!item.isChatRoom) {
                    return false
                } else {
                    ChatUserAtEvent(item.user, true).post()
                    return true
                }
            } else if (item.isSingleChat) {
                return false
            } else {
                ChatUserAtEvent(item.user, true).post()
                return true
            }
        }
    }

}
