package app.core.ui.feature.chat.item.listener

import android.view.View
import app.chat.item.BaseChatItem

/** The long press of a chat row's avatar, shared by every row. */
object AvatarLongClickListeners {
    @JvmField
    val avatarLongClick: View.OnLongClickListener = BaseChatItem.avatarLongClick
}
