package app.room.events

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.event.AppUserConfigUpdateEvent
import com.obvovik.lanling.event.URLSpanEvent
import com.obvovik.lanling.event.avroom.AVRoomGameEmojiSelectedEvent
import com.obvovik.lanling.event.chat.AllChannelMessageEmitEvent
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketButtonClickEvent
import com.obvovik.lanling.event.family.room.RoomTypeUpdateEvent
import com.obvovik.lanling.event.family.riding.RoomEnterRidingEvent
import com.obvovik.lanling.event.gift.ResetSendGiftUserEvent
import com.obvovik.lanling.event.newtip.MainChatTipEvent
import com.obvovik.lanling.event.torvilin.TorviLinAllGrayListEvent
import com.obvovik.lanling.event.torvilin.TorviLinCheckResultEvent
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import com.obvovik.lanling.event.torvilin.TorviLinSendEvent
import com.obvovik.lanling.event.room.ConfirmSetSeatEvent
import com.obvovik.lanling.event.room.FamilyRoomInfoEvent
import com.obvovik.lanling.event.room.FamilyRoomTopRankEvent
import com.obvovik.lanling.event.room.MuteSelfVoiceEvent
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.event.room.RoomClickSeatEvent
import com.obvovik.lanling.event.room.RoomDownSeatEvent
import com.obvovik.lanling.event.room.RoomEvent
import com.obvovik.lanling.event.room.RoomFollowEvent
import com.obvovik.lanling.event.room.RoomHistoryMessageEvent
import com.obvovik.lanling.event.room.RoomSetSeatEvent
import com.obvovik.lanling.event.room.action.GiftActionClickEvent
import com.obvovik.lanling.event.room.action.RoomDownSeatActionClickEvent
import com.obvovik.lanling.event.room.queue.CancelRoomQueueEvent
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.family.luckyou.fragment.NewBelvoVexDialogFragment
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import com.obvovik.lanling.feature.room.controller.RoomViewController
import com.obvovik.lanling.feature.room.data.wedding.WeddingPrivateInfo
import com.obvovik.lib_av.ExitLantaRenScreen2AudioSingleEvent
import com.obvovik.lib_av.ExitLantaRenScreen2FamilyActivityEvent
import com.obvovik.lib_av.message.ChannelMessage
import com.obvovik.lanling.feature.room.controller.showUserPanel
import e.i0.app.init.ToastHelper
import app.user.UserManager
import e.i0.app.config.ApiUrls
import app.chat.message.item.message.RedPacketInfo
import app.torvilin.dialog.NewRedPacketDialogFragment
import app.torvilin.dialog.OpenRedPacketDialogFragment
import app.torvilin.dialog.SendRedPacketDialogFragment
import app.room.enter.ChatMessageBuilder
import app.room.message.data.TorviLinMessage
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.request.EventRequestFactory
import com.github.florent37.viewanimator.ViewAnimator
import lib.keyboard.RoomMessageDao
import display.DisplayUtil
import executor.MainHandler
import `in`.srain.cube.request.JsonData
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives EventBus events on the main thread and turns each one into a call on the
 * RoomViewController passed in. That controller holds the room state, the view binding, the timers
 * and the dialogs these handlers read and change. Most handlers first drop events whose request
 * tag or room id does not match the controller, so a response meant for another screen or room
 * leaves this one unchanged.
 */
class RoomEventHandler(self: RoomViewController) : SimpleEventHandler() {
    /**
     * The controller every handler reads and mutates; all UI and state changes below go through
     * it.
     */
    val self: RoomViewController = self

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomEvent) {
        // Drops responses to requests issued under another tag; only events carrying this
        // controller's requestTag pass.
        if (event.isNotFromThisRequestTag(self.requestTag)) {
            return
        }
        // Applies the new room state first; the mission panel and wedding steps below read
        // event.room directly rather than the controller's copy.
        self.onRoomUpdated(event.room)
        val controller = self
        // Only the status "default" shows the daily mission panel; any other status hides it.
        if (event.dailyMissionStatus.equals("default")) {
            controller.viewBinding.dailyMissionLayout.visibility = View.VISIBLE
            controller.viewBinding.dailyMissionText.text = event.dailyMissionDesc
            // The countdown and its ticker are only started once
            if (controller.countDown == null) {
                // The tear-down value is scaled by 1000 before it reaches CountDown, so 90 becomes
                // 90000. Because of the null check above, later RoomEvents with a different
                // tear-down value do not restart the timer.
                controller.countDown = CountDown.fromNow(event.dailyMissionTearDown * 1000L)
                // Emits tick 0 at once and then one tick per second on the main thread, each
                // passed to onCountDownTick; the disposable is stored on the controller alongside
                // the countdown.
                controller.countDownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { tick -> controller.onCountDownTick(tick) }
            }
        } else {
            // Hiding the panel here does not stop a countdown or ticker that an earlier event
            // already started.
            controller.viewBinding.dailyMissionLayout.visibility = View.GONE
        }
        val room = event.room
        val roomGame = room.roomInfo.roomGame
        // Only wedding-game rooms request the private wedding info. The request is built with this
        // controller's tag and the WeddingPrivateInfo type, which is the type the last handler in
        // this class receives.
        if (roomGame == "WEDDING_GAME") {
            val requestTag = self.requestTag
            val roomId = room.roomInfo.roomId
            val request = JsonEventRequest(requestTag, WeddingPrivateInfo::class.java)
            // The current room id is sent as the "roomId" query parameter.
            EventRequestFactory.enqueueWithQuery(request.requestData, ApiUrls.WEDDING_PRIVATE_INFO, "roomId", roomId, request)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomHistoryMessageEvent) {
        if (event.isNotFromThisRequestTag(self.requestTag)) {
            return
        }
        // On failure the history is skipped, but the announcement and the welcome message are
        // still sent, so both paths end the same way.
        if (event.isFailed) {
            // Read from the controller's current room; a null room, roomInfo or announcement sends
            // no announcement.
            val announcement: String? = self.room?.roomInfo?.announcement
            if (announcement != null) {
                self.sendSystemMessage("roomAnnouncement", announcement)
            }
            val welcomeBuilder = ChatMessageBuilder.create()
            welcomeBuilder.type = "system"
            welcomeBuilder.subType = "welcome"
            welcomeBuilder.send()
            return
        }
        // Each history entry is rebuilt from its JSON as a ChannelMessage and shown in list order.
        // This runs before the announcement and welcome message, so those appear after the
        // history.
        val iterator = event.messages.iterator()
        while (iterator.hasNext()) {
            self.showMessage(ChannelMessage(iterator.next().jsonData))
        }
        val announcement: String? = self.room?.roomInfo?.announcement
        if (announcement != null) {
            self.sendSystemMessage("roomAnnouncement", announcement)
        }
        // The welcome message is a plain system message with subType "welcome" and no extra
        // params.
        val welcomeBuilder = ChatMessageBuilder.create()
        welcomeBuilder.type = "system"
        welcomeBuilder.subType = "welcome"
        welcomeBuilder.send()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomDownSeatEvent) {
        // A failed or foreign down-seat response changes nothing, so the mic-stay reporter keeps
        // running in that case.
        if (event.isNotFromThisRequestTag(self.requestTag) || event.isFailed) {
            return
        }
        // Leaving the seat stops the per-minute mic-stay reporting that RoomSetSeatEvent started.
        // Setting the field to null means a later dispose call is skipped.
        self.pendingDisposable?.dispose()
        self.pendingDisposable = null
        self.onRoomUpdated(event.room)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomFollowEvent) {
        // Self info is applied before the tag check, so follow results from any request update
        // this controller; only its own requests produce a toast.
        self.onSelfInfoUpdated(event.selfInfo)
        if (event.isNotFromThisRequestTag(self.requestTag)) {
            return
        }
        // The toast text depends on the returned follow flag: one message when the user is now
        // followed, another when not.
        if (event.selfInfo.follow) {
            ToastHelper.getInstance().showToast("关注成功", true)
        } else {
            ToastHelper.getInstance().showToast("取消关注", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomSetSeatEvent) {
        // Matched by room id, not by request tag, so a successful set-seat result for this room is
        // applied whatever request produced it.
        if (self.roomId != event.room.roomInfo.roomId || event.isFailed) {
            return
        }
        // The previous reporter is disposed first so only one runs. With interval(0, 1, MINUTES)
        // the first report goes out at once with tick 0, then ticks 1, 2 and so on each minute
        // until disposed.
        self.pendingDisposable?.dispose()
        self.pendingDisposable = Flowable.interval(0L, 1L, TimeUnit.MINUTES).subscribe { tick -> RoomViewController.reportMicStay(tick) }
        self.onRoomUpdated(event.room)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomTypeUpdateEvent) {
        // Type updates for other rooms are ignored.
        if (self.roomId != event.room.roomInfo.roomId) {
            return
        }
        self.onRoomUpdated(event.room)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CancelRoomQueueEvent) {
        // Queue cancellations for other rooms are ignored. Otherwise self info is applied and only
        // then is the set-seat button refreshed.
        if (event.roomId != self.roomId) {
            return
        }
        self.onSelfInfoUpdated(event.selfInfo)
        self.refreshSetSeatButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MuteSelfVoiceEvent) {
        if (event.isNotFromThisRequestTag(self.requestTag)) {
            return
        }
        // A mute result from this controller's request applies the room it returns.
        self.onRoomUpdated(event.room)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomClickDownSeatEvent) {
        val user = event.user
        // There is no room or tag check here, so any such click opens the user panel for the
        // event's user.
        self.showUserPanel(user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomClickSeatEvent) {
        // Clicks on seats of another room are ignored.
        if (self.roomId != event.seatInfo.roomId) {
            return
        }
        // An empty seat asks for the mic at the clicked position and returns; an occupied seat
        // opens the panel of the user sitting there.
        if (event.seatInfo.user.isNobody) {
            self.takeMic(self.roomId, true, event.position)
            return
        }
        val user = event.seatInfo.user
        self.showUserPanel(user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomDownSeatActionClickEvent) {
        // Uses the event's room id, not the controller's; false is passed as the second argument
        // of setSeat.
        self.setSeat(event.roomId, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftActionClickEvent) {
        // Opens the gift sheet for the room and user carried by the event.
        ChatroomGiftBottomSheetDialog.show(self.activity.supportFragmentManager, event.roomId, event.user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetSendGiftUserEvent) {
        // Only a reset for the current room replaces the stored gift recipient.
        if (self.roomId != event.id) {
            return
        }
        self.userForGift = event.user
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AllChannelMessageEmitEvent) {
        val controller = self
        val item = event.item
        // Only one banner at a time: while bannerShowing is true, or when the item is null, the
        // message is dropped, not queued.
        if (controller.bannerShowing || item == null) {
            return
        }
        // Clears any earlier banner view so the container holds just the new one.
        controller.viewBinding.allChannelContainer.removeAllViews()
        controller.viewBinding.allChannelContainer.visibility = View.VISIBLE
        // A null room id is replaced by an empty string.
        controller.allChannelMessageHelper.currentRelationId = controller.roomId ?: ""
        val view = controller.allChannelMessageHelper.createView(controller.activity, item, "room")
        controller.viewBinding.allChannelContainer.addView(view)
        // Slide in, hold for the message's countdown, then slide out
        val enterBuilder = ViewAnimator.animate(view)
        // The banner starts one screen width to the right and fades in over 1000 ms; onBannerShown
        // runs when this first step stops.
        enterBuilder.property("translationX", DisplayUtil.screenWidth + 0.0f, 0.0f)
        enterBuilder.property("alpha", 0.0f, 1.0f)
        enterBuilder.duration(1000L)
        enterBuilder.interpolator(AccelerateDecelerateInterpolator())
        enterBuilder.onStop { controller.onBannerShown() }
        val holdBuilder = enterBuilder.thenAnimate(view)
        // Scaling from 1 to 1 changes nothing visible. This step only keeps the view still for
        // countDown.duration seconds, for example 5 gives 5000 ms.
        val scale = floatArrayOf(1.0f, 1.0f)
        holdBuilder.property("scaleX", *scale)
        holdBuilder.property("scaleY", *scale)
        holdBuilder.duration(item.countDown.duration * 1000L)
        val exitBuilder = holdBuilder.thenAnimate(view)
        // The banner slides one screen width off to the left over 1000 ms. The onBannerHidden
        // listener is attached to the object returned by start().
        exitBuilder.property("translationX", 0.0f, -DisplayUtil.screenWidth + 0.0f)
        exitBuilder.duration(1000L)
        exitBuilder.start().onStop { controller.onBannerHidden() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConfirmSetSeatEvent) {
        // There is no tag or room check here; every confirm event applies its room.
        self.onRoomUpdated(event.room)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyRoomInfoEvent) {
        // Family info is passed to the controller unchanged.
        self.onFamilyUpdated(event.familyInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomGameEmojiSelectedEvent) {
        val emoji = event.emoji
        // A random SVGA key is picked on each send, so the same emoji can play different
        // animations; an empty list gives an empty key.
        val str = if (emoji.svgaList.isNotEmpty()) emoji.svgaList.random() else ""
        val builder = ChatMessageBuilder.create()
        val loop = emoji.loop
        builder.type = "system"
        builder.subType = "emoji"
        // extra holds a fixed text line, while the animation data goes into the emoji_info params
        // below.
        builder.extra = "「表情消息」：暂不支持该类型"
        val data = JsonData.newMap()
        data.put("svga_key", str)
        data.put("should_loop", loop)
        // emoji_info carries two keys: svga_key with the chosen animation and should_loop with the
        // emoji's loop flag.
        builder.params.put("emoji_info", data)
        builder.send()
        val roomId = self.roomId
        val name = emoji.name
        val position: String? = self.room?.selfInfo?.position
        // "microphone_above" only when the own position is "on_booth"; any other value, including
        // a null room or selfInfo, gives "microphone_below".
        val from = if (position == "on_booth") "microphone_above" else "microphone_below"
        // The same three values are passed twice: first each followed by its key (roomId, type,
        // from), then after the event name av_room_send_expression as key-value pairs with keys
        // room_id, type and from.
        EventRequestFactory.logEventThreeParams(roomId, "roomId", name, "type", from, "from", "av_room_send_expression", "room_id", roomId, "type", name, "from", from)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyRoomTopRankEvent) {
        if (event.isNotFromThisRequestTag(self.requestTag)) {
            return
        }
        // Each of the three rank slots is first reset to its own placeholder drawable at 24 by 24
        // and its frame hidden, so slots with no ranked user show the placeholder.
        val rankOneBuilder = ImageRequestConfig.Builder()
        rankOneBuilder.setResource(R.drawable.ic_room_rank_reame_one)
        rankOneBuilder.setWidth(24)
        rankOneBuilder.setHeight(24)
        AvatarBinder.bind(self.viewBinding.ivOneRank, rankOneBuilder.build())
        val rankTwoBuilder = ImageRequestConfig.Builder()
        rankTwoBuilder.setResource(R.drawable.ic_room_rank_reame_two)
        rankTwoBuilder.setWidth(24)
        rankTwoBuilder.setHeight(24)
        AvatarBinder.bind(self.viewBinding.ivTwoRank, rankTwoBuilder.build())
        val rankThreeBuilder = ImageRequestConfig.Builder()
        rankThreeBuilder.setResource(R.drawable.ic_room_rank_reame_three)
        rankThreeBuilder.setWidth(24)
        rankThreeBuilder.setHeight(24)
        AvatarBinder.bind(self.viewBinding.ivThreeRank, rankThreeBuilder.build())
        self.viewBinding.ivOneRankFrame.visibility = View.GONE
        self.viewBinding.ivTwoRankFrame.visibility = View.GONE
        self.viewBinding.ivThreeRankFrame.visibility = View.GONE
        var i = 0
        // The counter maps list position to slot: 0 fills the first, 1 the second, 2 the third,
        // and later entries are ignored. A list of two entries leaves the third slot on its
        // placeholder.
        for (value in event.rankList) {
            val nextIndex = i + 1
            if (i != 0) {
                if (i == 1) {
                    self.showRankAvatar(self.viewBinding.ivTwoRankFrame, self.viewBinding.ivTwoRank, value)
                } else if (i == 2) {
                    self.showRankAvatar(self.viewBinding.ivThreeRankFrame, self.viewBinding.ivThreeRank, value)
                }
            } else {
                self.showRankAvatar(self.viewBinding.ivOneRankFrame, self.viewBinding.ivOneRank, value)
            }
            i = nextIndex
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event2Family: ExitLantaRenScreen2FamilyActivityEvent) {
        // The exit event is stored on the controller before the activity is finished.
        self.exitFamilyEvent = event2Family
        self.activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event2Single: ExitLantaRenScreen2AudioSingleEvent) {
        // Same order as the family exit: store the event, then finish the activity.
        self.exitAudioEvent = event2Single
        self.activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TorviLinSendEvent) {
        val sendModel = event.torviLinSendEvent
        // Only a successful send aimed at this room posts a red_paper chat message;
        // canGrabTimestamp is passed to RedPacketInfo by name.
        if (sendModel.success && event.toOtherId == self.roomId) {
            val redPacketInfo = RedPacketInfo(sendModel.title, sendModel.redPacketId, canGrabTimestamp = sendModel.canGrabTimestamp)
            val builder = ChatMessageBuilder.create()
            builder.type = "red_paper"
            builder.redPacketMessageModel = redPacketInfo
            builder.send()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TorviLinAllGrayListEvent) {
        if (event.redPacketGrayBeanList != null) {
            // The new list replaces the stored one, wrapped so access to it is synchronized, and
            // the red packet timer is then started. A null list leaves the stored list and timer
            // unchanged.
            self.redPacketList = Collections.synchronizedList(event.redPacketGrayBeanList)
            self.startRedPacketTimer()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TorviLinCheckResultEvent) {
        if (event.isFailed) {
            return
        }
        // Finds the packet by id in the controller's list; with no list or no match, no dialog is
        // shown.
        val redPacketGrayBean = self.redPacketList?.firstOrNull { it.redPacketInfo?.id == event.redPacketId }
        if (redPacketGrayBean != null) {
            // The id of the attached user object is preferred; userId is used only when that
            // object is null.
            val userId = if (redPacketGrayBean.user != null) redPacketGrayBean.user?.id else redPacketGrayBean.userId
            event.user = UserManager.getUser(userId)
            val redPacketInfo = redPacketGrayBean.redPacketInfo
            event.redPacketTitle = redPacketInfo?.title
            // Flags 6 and 7, like a successful result, open the new red packet dialog
            if (event.model.result != true) {
                if (event.model.flag != 7) {
                    if (event.model.flag != 6) {
                        // Any other non-success result shows the plain open dialog and returns.
                        // For example, result false with flag 3 lands here, while result false
                        // with flag 6 goes on to the new dialog.
                        OpenRedPacketDialogFragment.show(self.activity.supportFragmentManager, event.user!!, event.model, event.redPacketId)
                        return
                    }
                }
            }
            val supportFragmentManager = self.activity.supportFragmentManager
            val user = event.user
            val roomId = self.roomId
            val flag = event.model.flag
            // pendingRedPacketIds holds the ids already shown, so a repeated check result for the
            // same packet opens no second dialog. The id is added only after show is called.
            if (!NewRedPacketDialogFragment.pendingRedPacketIds.contains(event.redPacketId)) {
                val bundle = Bundle()
                bundle.putSerializable("user", user)
                bundle.putSerializable("checkResultEvent", event)
                bundle.putString("key_room_id", roomId)
                // A null flag leaves key_red_packet_flag out of the arguments.
                if (flag != null) {
                    bundle.putInt("key_red_packet_flag", flag)
                }
                val newRedPacketDialogFragment = NewRedPacketDialogFragment()
                newRedPacketDialogFragment.arguments = bundle
                newRedPacketDialogFragment.show(supportFragmentManager, NewRedPacketDialogFragment.CLASS_NAME)
                NewRedPacketDialogFragment.pendingRedPacketIds.add(event.redPacketId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TorviLinOpenResultEvent) {
        // Scans the chat items from index 0 for a red_paper message with the opened packet id. The
        // first match is flagged and removed, so at most one message goes, and an empty list
        // returns at once.
        val messages = self.adapter.items
        val size = messages.size
        if (size <= 0) {
            return
        }
        var doIndex = -1
        do {
            doIndex++
            if (messages[doIndex].type == "red_paper") {
                val message = messages[doIndex] as TorviLinMessage
                if (message.packetId == event.redPacketId) {
                    message.flagged = true
                    // The item is removed and the removal notified at the same index, keeping the
                    // adapter's view in step with its items.
                    self.adapter.items.removeAt(doIndex)
                    self.adapter.notifyItemRemoved(doIndex)
                    return
                }
            }
        } while (doIndex + 1 < size)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenRedPacketButtonClickEvent) {
        // Flag 0 opens a red packet directly; any other flag opens the send dialog for this room.
        if (event.flag == 0) {
            self.openRedPacket()
            return
        }
        SendRedPacketDialogFragment.show(self.activity.supportFragmentManager, self.roomId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: URLSpanEvent) {
        // id, from and type are read as query parameters of the tapped link; a missing parameter
        // reads as null.
        val parse = Uri.parse(event.url)
        val id = parse.getQueryParameter("id")
        val from = parse.getQueryParameter("from")
        // Only links whose type is RoomBelvoVexDialog are handled; other URL taps are ignored here.
        if ("RoomBelvoVexDialog" == parse.getQueryParameter("type")) {
            // The entry is logged before the dialog is shown with the link's from and id.
            EventRequestFactory.logEventOneParam("lantaRen_messages", "from", "fukubukuro_enter", "from", "lantaRen_messages")
            NewBelvoVexDialogFragment.newInstance(from, id).show(self.activity.supportFragmentManager, NewBelvoVexDialogFragment.Companion::class.java.simpleName)
        }
    }

    /**
     * Sticky, so the last posted MainChatTipEvent is also delivered when this handler registers.
     * The event's contents are not used; the count is read from ConversationListData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: MainChatTipEvent) {
        self.setUnreadCount(ConversationListData.getInstance().unreadCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomEnterRidingEvent) {
        val model = event.model
        // While a mount animation is playing, a new riding event is dropped rather than queued.
        if (self.mountPlaying) {
            return
        }
        self.playMountAnimation(model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatUserAtEvent) {
        // A mention from a message gets an "@" prefix, and a space is appended before insertion at
        // the cursor. For example, a user named Ann from a message inserts "@Ann ".
        val str: String = if (event.isFromMessage) "@" + event.user.name else event.user.name
        val selectionStart = self.viewBinding.inputEdit.selectionStart
        self.viewBinding.inputEdit.text.insert(selectionStart, str + " ")
        self.mentionUsers.add(event.user)
        // The keyboard is shown 200 ms later on the main handler, after the text has been
        // inserted.
        MainHandler.handler.postDelayed({ RoomMessageDao.showKeyboard(self.viewBinding.inputEdit) }, 200L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppUserConfigUpdateEvent) {
        // A user config update only refreshes the gift button.
        self.refreshGiftButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeddingPrivateInfo) {
        // There is no tag check here. The wedding background is loaded from backImage with a
        // requested size of 996 by 218.
        val builder = ImageRequestConfig.Builder()
        builder.setUrl(event.backImage)
        builder.width = 996
        builder.height = 218
        AvatarBinder.bind(self.viewBinding.weddingBackground, builder.build())
    }
}
