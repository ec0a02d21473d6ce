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
 * Screen contract for a chat room, called by whatever drives the room; the event-side names delegate to the screen's own.
 */
interface ChatroomView {
    fun clearMessages() = showLoading()

    fun dismissDialog() = clearInput()

    fun exitRoom() = finishPage()

    fun hideFloatingPanel() {}

    fun hideInputPanel() {}

    public abstract fun hideLoading()

    /**
     * Returns a Boolean so the caller can tell whether the back press was consumed.
     */
    public abstract fun onBackPressed(): Boolean

    public abstract fun onDestroy()

    public abstract fun onPause()

    public abstract fun onResume()

    public abstract fun onStop()

    fun refreshMembers() {}

    public abstract fun showBroadcast(broadcast: AllChannelMessageItem)

    fun showError(error: String) = setTitle(error)

    fun showFamilyHangUp(event: FamilyHangUpRoomInfoEvent) = updateRoomVoiceInfo(event)

    fun showFloatingPanel(member: FamilyMemberCard) = showWelcome(member)

    public abstract fun showGiftAnimation(gift: NormalGift)

    fun showInputPanel(family: FamilyInfo) = showFamilyMember(family)

    public abstract fun showItem(model: ChatIntentModel?)

    public abstract fun showLoading()

    /**
     * isPhotoWalls travels with the list so one call sets both the members and how they are shown.
     */
    fun showMembers(list: List<ChatMessageItem>, isPhotoWalls: Boolean) = showGreeting(list, isPhotoWalls)

    fun showNotice(notice: String) = insertEmoji(notice)

    /**
     * sticker is untyped and items may hold null entries, so implementations must handle both.
     */
    public abstract fun showStickers(sticker: Any?, items: List<ChatSearchStickerItem>?, closeMuteChecked: Boolean)

    fun showToast(toast: String) = insertMention(toast)

    public abstract fun showUser(user: User?)

    // What the chat room screen itself does; the calls above reach these.
    fun setTitle(title: String)
    fun finishPage()
    fun clearInput()
    fun insertEmoji(key: String)
    fun insertMention(mentionDoc: String)
    fun showGreeting(messageList: List<ChatMessageItem>, scrollToEnd: Boolean)
    fun showFamilyMember(item: FamilyInfo)
    fun showWelcome(model: FamilyMemberCard)
    fun updateRoomVoiceInfo(event: FamilyHangUpRoomInfoEvent)
    fun enterFamilyRoom()
    fun openRedPacket()
    fun playVoice()
    fun pauseVoice()

    /** The welcome of a member who entered, shown like showWelcome. */
    fun showInputPanel(member: FamilyMemberCard) = showWelcome(member)

    /** The red packet dialog's other button: send a red packet here. */
    fun initView() = openRedPacket()

    /** A hung-up voice room user was tapped: enter that room. */
    fun refresh() = enterFamilyRoom()
}
