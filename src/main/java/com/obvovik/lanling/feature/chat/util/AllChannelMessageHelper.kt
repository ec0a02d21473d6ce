/*
 * Builds a scrolling broadcast banner for one AllChannelMessageItem. It inflates the layout, loads
 * three images, fills the message text with repeated copies and starts a ScrollCountDownTimer that
 * moves the text sideways. A tap on the click icon branches on watchStatus and siteType; some
 * branches finish the current screen, then navigate after a short delay through the companion
 * helpers. Callers set currentRelationId so the room branch can tell it is already there, and they
 * call release to stop the timer and clear that id.
 */
package com.obvovik.lanling.feature.chat.util

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.family.FamilyVisitClickEvent
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.feature.ontv.HowToBeOnTVActivity
import com.obvovik.lanling.router.Router

import app.util.CommonUtils
import app.room.effect.TextViewUtil
import app.room.enter.RoomEntryChecker
import e.i0.app.init.ToastHelper
import executor.MainHandler

import androidx.fragment.app.FragmentActivity

class AllChannelMessageHelper {
    /**
     * Holds the timer from the latest createView call so that release can cancel it.
     */
    private var timer: CountDownTimer? = null

    companion object {
        fun openChannelRelation(activity: FragmentActivity, item: AllChannelMessageItem, from: String) {
            Router.getInstance().openChatRoom(activity, item.relationId, from)
        }

        private fun postFamilyVisit(item: AllChannelMessageItem) {
            FamilyVisitClickEvent(item.relationId).post()
        }

        private fun enterRoom(item: AllChannelMessageItem, from: String) {
            RoomEntryChecker.getInRoomCheck(Any(), item.relationId, from)
        }
    }

    /** The chat room screen's name for createView. */
    fun enterRoom(activity: FragmentActivity, item: AllChannelMessageItem, from: String): View = createView(activity, item, from)

    /** The family chat's name for createView. */
    fun createMessageView(activity: FragmentActivity, item: AllChannelMessageItem, from: String): View = createView(activity, item, from)

    /**
     * Returns the inflated banner, which has no parent, so the caller must add it to a container.
     */
    fun createView(activity: FragmentActivity, item: AllChannelMessageItem, from: String): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_all_channel_message_view, null)
        val mainBg = view?.findViewById<SimpleDraweeView>(R.id.main_bg)
        val giftIcon = view?.findViewById<SimpleDraweeView>(R.id.gift_icon)
        val clickIcon = view?.findViewById<SimpleDraweeView>(R.id.click_icon)
        val message = view?.findViewById<TextView>(R.id.message)
        val scrollView = view?.findViewById<HorizontalScrollView>(R.id.scroll_view)
        mainBg?.setImageURI(item.mainBg)
        giftIcon?.setImageURI(item.giftIcon)
        clickIcon?.setImageURI(item.clickIcon)
        // Scroll time in milliseconds is twice the item's seconds; for example, a duration of 10
        // gives 20000 ms.
        val duration = item.countDown.duration * 1000 * 2
        val unit = item.countDown.duration / 10
        message?.let {
            var text = ""
            // The message is repeated unit*3 times: a duration of 10 gives 3 copies, 25 gives 6,
            // and anything under 10 gives an empty range, so the text stays empty.
            for (index in 1..(unit * 3)) {
                text += item.message
            }
            TextViewUtil.setHtmlWithSpans(it, text, R.color.colorDanMuHint)
        }
        // Touches are consumed so only the timer moves the text
        scrollView?.setOnTouchListener { _, _ -> true }
        timer = ScrollCountDownTimer(message, scrollView, duration)
        timer?.start()
        if (clickIcon != null) {
            CommonUtils.setOnClickListener(clickIcon) {
                // onTv opens the how-to screen, toSite logs the tap and branches on siteType, and
                // any other value does nothing.
                if ("onTv" == item.watchStatus) {
                    Router.getInstance().openActivityClass(activity, HowToBeOnTVActivity::class.java)
                } else if ("toSite" == item.watchStatus) {
                    val bw = CommonUtils.createBundleWrapper("follow_video")
                    CommonUtils.putStringParam(bw, "from", from)
                    CommonUtils.putStringParam(bw, "to", item.siteType)
                    CommonUtils.logBundleWrapper(bw)
                    when(item.siteType) {
                        "live_room" -> {
                            // When the banner is shown on the same kind of screen as the target,
                            // that screen is finished before the delayed step runs.
                            if (from == "room") {
                                activity.finish()
                            }
                            MainHandler.handler.postDelayed({
                            }, 800)
                        }
                        "chat_square" -> {
                            if (from == "family") {
                                activity.finish()
                            }
                            // From the chatroom the target is already on screen, so only a toast
                            // is shown.
                            if (from == "chatroom") {
                                ToastHelper.getInstance().showToast("你已在当前场景中", true)
                            } else {
                                MainHandler.handler.postDelayed({
                                    openChannelRelation(activity, item, from)
                                }, 800)
                            }
                        }
                        "room" -> {
                            // Compares against the id the caller set; while it is the default
                            // empty string, a room counts as current only if its relationId is
                            // also empty.
                            if (currentRelationId == item.relationId) {
                                ToastHelper.getInstance().showToast("你已在当前场景中", true)
                            } else {
                                if (from == "room") {
                                    activity.finish()
                                }
                                MainHandler.handler.postDelayed({
                                    enterRoom(item, from)
                                }, 800)
                            }
                        }
                        "family" -> {
                            if (from == "family") {
                                activity.finish()
                            }
                            // Family visits wait 1000 ms, not 800, before the event is posted.
                            MainHandler.handler.postDelayed({
                                postFamilyVisit(item)
                            }, 1000)
                        }
                    }
                }
            }
        }
        return view
    }

    /**
     * Relation id of the room the host screen shows; the accessors only store and return the
     * field.
     */
    var currentRelationId: String = ""
        set(value) {
            field = value
        }
        get() {
            return field
        }

    fun release() {
        // Clears the room id and stops the scrolling; a later createView starts a new timer.
        currentRelationId = ""
        timer?.cancel()
        timer = null
    }
}
