/*
 * Handles the open tap on NewRedPacketDialogFragment along one of two paths chosen by the owner's
 * redPacketFlag. When the flag is 7, it enqueues a room follow request. Otherwise it checks the
 * packet's canGrabTimestamp against server time. It then either vibrates and stops, or enqueues an
 * open request whose responses go to an OpenRedPacketHandler built with the same request tag.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import com.obvovik.lanling.R
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import com.obvovik.lanling.event.room.RoomFollowEvent
import com.obvovik.lanling.feature.room.data.OpenRedPacketHandler
import com.airbnb.lottie.LottieAnimationView
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import app.core.base.request.RequestBuilder
import app.torvilin.dialog.NewRedPacketDialogFragment

class NewRedPacketDialogOpenClick(private val owner: NewRedPacketDialogFragment): Function1<View, Unit> {

    override fun invoke(it: View) {
        // 打开红包
        if (owner.redPacketFlag == 7) {
            // 关注房间
            val tag = owner.requestTag
            // The follow request sends follow=true and this room id, and it makes no local UI
            // change such as disabling the button.
            val roomId = owner.roomId
            val request = EventRequestFactory.create(tag, "requestTag", tag, RoomFollowEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.ROOM_FOLLOW_URL)
            requestData.addQueryData("follow", true)
            requestData.addQueryData("roomId", roomId)
            request.enqueue()
        } else {
            val serverTimeDiff = EventRequestFactory.serverTimeDiff("getInstance().serverCurrentTime", owner.resultEvent.canGrabTimestamp)
            // A positive serverTimeDiff ends the tap with a 50 ms vibration and sends no request.
            // When the owner has no vibrator, nothing happens.
            if (serverTimeDiff > 0) {
                owner.vibrator?.vibrate(50)
                return
            }
            val tag = owner.requestTag
            val redPacketId = owner.resultEvent.redPacketId
            val builder = RequestBuilder.create(TorviLinOpenResultEvent::class.java)
            builder.requestData.setRequestUrl(ApiUrls.OPEN_RED_PACKET_URL)
            builder.requestData.addQueryData("redPacketId", redPacketId)
            builder.request.setRequestHandler(OpenRedPacketHandler(tag))
            builder.request.enqueue()
            // lastOpenTime is stamped when the request is enqueued, not when its response arrives.
            owner.lastOpenTime = System.currentTimeMillis()
            owner.view?.findViewById<LottieAnimationView>(R.id.open_button)!!.playAnimation()
            // Disabling the button blocks further taps, and nothing here re-enables it. Both
            // lookups throw if the fragment has no view.
            owner.view?.findViewById<LottieAnimationView>(R.id.open_button)!!.isEnabled = false
        }
    }

}
