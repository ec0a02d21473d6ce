/*
 * Declares the view side of the family room page. These are the calls a presenter makes to show
 * family, chat, gift and room results, play gift, airdrop and entry animations, update lists,
 * titles and counts, and pass on Android lifecycle calls. It holds no state or logic, so each
 * implementer decides how every call is rendered.
 */
package app.family.room.view

import android.content.Intent
import app.chat.message.item.intent.ChatIntentModel
import app.chat.message.item.message.ChatMessageItem
import app.family.item.AnimationItem
import app.family.notice.FamilyNotice
import app.gift.anim.GiftAnimInfo
import com.obvovik.base.model.User
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.family.CheckFamilyJoinRedPacketEvent
import com.obvovik.lanling.event.family.FamilyBoardTop1Event
import com.obvovik.lanling.event.room.FamilyHangUpRoomInfoEvent
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.feature.family.model.FamilyBoardItem
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.gift.model.NormalGift

/**
 * Contract for the family room page.
 */
interface FamilyPageView {
    fun dismissLoading()
    fun showBroadcastMessage(allChannelMessageItem: AllChannelMessageItem)
    fun onJoinRedPacketChecked(checkFamilyJoinRedPacketEvent: CheckFamilyJoinRedPacketEvent)
    fun onIntimacyChecked(checkIntimacyEvent: CheckIntimacyEvent)
    fun playEntryEffect(familyEvent: EntrySpecialEffectOrMountEvent)
    fun showBoardItem(familyBoardItem: FamilyBoardItem)
    /**
     * The event is nullable, so implementers must handle a call with no top-one data.
     */
    fun showBoardTopOne(familyBoardTop1Event: FamilyBoardTop1Event?)
    fun showHangUpRoomInfo(familyHangUpRoomInfoEvent: FamilyHangUpRoomInfoEvent)
    /**
     * Receives the room to display.
     */
    fun showRoom(room: Room)
    fun playGiftAnimation(gift: NormalGift)
    fun showOptions(chatIntentModel: ChatIntentModel)
    fun hideOptions(chatIntentModel: ChatIntentModel)
    fun playAirdropAnimation(playAnimationItem: AnimationItem)
    fun showRidingEntry(giftAnimInfo: GiftAnimInfo)
    fun showSpeaker(familyNotice: FamilyNotice)
    /**
     * tag is passed through untyped.
     */
    fun showStickerSearch(tag: Any?, list: List<ChatSearchStickerItem>?, isEnd: Boolean)
    /**
     * Takes one batch of message items with its scroll-to-bottom and locate flags, the position and
     * the id of the message to locate.
     */
    fun showMemberList(
        list: List<ChatMessageItem>,
        refresh: Boolean,
        hasMore: Boolean,
        position: Int,
        tag: String
    )

    /**
     * The user may be null, so implementers must cope with a missing user.
     */
    fun showUserInfo(user: User?)
    /**
     * The user may be null here as well.
     */
    fun showUserCard(user: User?)
    fun handleIntent(intent: Intent)
    fun showTabIndex(show: Boolean)
    fun showToast(message: String)
    fun showMessageDialog(title: String, message: String)
    /**
     * Receives the new mention count to display.
     */
    fun updateMentionCount(count: Int)
    fun refreshView()
    fun updateTitle(title: String?)
    /**
     * Clears whatever data the implementer holds for the page.
     */
    fun clearData()
    fun setSubtitle(subtitle: String)
    fun showContent()
    fun playVoice()
    fun hideContent()
    fun pauseVoice()
    fun notifyDataChanged()
    fun onLoadStart()
    fun onLoadFinish()
    fun performRedPacketClick()
    /**
     * Returns whether the implementer handled the back press itself.
     */
    fun onBackPressed(): Boolean
    /**
     * Part of the lifecycle calls passed on from the host, along with onPause, onResume and onStop
     * below.
     */
    fun onDestroy()
    fun onPause()
    fun onResume()
    fun onStop()
}
