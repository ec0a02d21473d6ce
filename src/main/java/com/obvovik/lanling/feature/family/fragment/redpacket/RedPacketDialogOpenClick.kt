/*
 * Handles a tap on the open button of the red packet dialog. It needs the user, the packet id, the
 * message id and `from` in the dialog arguments, and does nothing if any is missing. Otherwise it
 * enqueues an open request with the packet id and `from` as query data, handled by
 * `RedPacketDataOpenRedPacketHandler`. It then records a start time, plays the button animation
 * and disables the button.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import family.redpacket.ui.RedPacketDialogFragment
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketEvent
import com.obvovik.lanling.feature.family.data.redpacket.RedPacketDataOpenRedPacketHandler
import com.airbnb.lottie.LottieAnimationView

class RedPacketDialogOpenClick(val _this: RedPacketDialogFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val user = _this.arguments?.getSerializable("user") as? User ?: return
        val redPacketId = _this.arguments?.getString("key_red_packet_id") ?: return
        val messageId = _this.arguments?.getString("message_id") ?: return
        val from = _this.arguments?.getString("from") ?: return
        // Inside `run`, `lock` resolves to the dialog's own member, so the handler shares the
        // dialog's lock.
        _this.run {
            val requestBuilder = RequestBuilder.create(OpenRedPacketEvent::class.java)
            requestBuilder.requestData.setRequestUrl(ApiUrls.OPEN_RED_PACKET_URL)
            requestBuilder.requestData.addQueryData("redPacketId", redPacketId)
            requestBuilder.requestData.addQueryData("from", from)
            requestBuilder.request.setRequestHandler(
                RedPacketDataOpenRedPacketHandler(
                    lock,
                    user,
                    messageId,
                    from
                )
            )
            requestBuilder.request.enqueue()
        }
        // Set after the request is enqueued, in wall-clock milliseconds.
        _this.startTime = System.currentTimeMillis()
        _this.requireView().findViewById<LottieAnimationView>(R.id.open_button).playAnimation()
        // Disabling the button stops further taps from starting a second request.
        _this.requireView().findViewById<LottieAnimationView>(R.id.open_button).isEnabled = false
    }
}
