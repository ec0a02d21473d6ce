package app.chatroom.view

import app.chat.message.item.intent.ChatIntentModel
import app.chat.message.item.message.ChatMessageItem
import app.family.model.FamilyInfo
import app.family.model.FamilyMemberCard
import com.obvovik.base.model.User
import com.obvovik.lanling.event.room.FamilyHangUpRoomInfoEvent
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.feature.gift.model.NormalGift

/**
 * Screen contract for a chat room, called by whatever drives the room; every member is abstract.
 */
interface ChatroomView {
    public abstract fun clearMessages()

    public abstract fun dismissDialog()

    public abstract fun exitRoom()

    public abstract fun hideFloatingPanel()

    public abstract fun hideInputPanel()

    public abstract fun hideLoading()

    /**
     * Returns a Boolean so the caller can tell whether the back press was consumed.
     */
    public abstract fun onBackPressed(): Boolean

    public abstract fun onDestroy()

    public abstract fun onPause()

    public abstract fun onResume()

    public abstract fun onStop()

    public abstract fun refreshMembers()

    public abstract fun showBroadcast(broadcast: AllChannelMessageItem)

    public abstract fun showError(error: String)

    public abstract fun showFamilyHangUp(event: FamilyHangUpRoomInfoEvent)

    public abstract fun showFloatingPanel(member: FamilyMemberCard)

    public abstract fun showGiftAnimation(gift: NormalGift)

    public abstract fun showInputPanel(family: FamilyInfo)

    public abstract fun showItem(model: ChatIntentModel)

    public abstract fun showLoading()

    /**
     * isPhotoWalls travels with the list so one call sets both the members and how they are shown.
     */
    public abstract fun showMembers(list: List<ChatMessageItem>, isPhotoWalls: Boolean)

    public abstract fun showNotice(notice: String)

    /**
     * sticker is untyped and items may hold null entries, so implementations must handle both.
     */
    public abstract fun showStickers(sticker: Any?, items: List<ChatSearchStickerItem?>, closeMuteChecked: Boolean)

    public abstract fun showToast(toast: String)

    public abstract fun showUser(user: User)
}
