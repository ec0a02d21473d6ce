package com.client.main.feature.room.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.init2.GiftAnimManager
import app.list.ViewHolderBase
import app.util.CommonUtils
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.event.room.RoomClickSeatEvent
import com.obvovik.lanling.feature.room.model.SeatInfo
import com.obvovik.lanling.feature.view.DecorationLazyLayout
import com.opensource.svgaplayer.SVGAImageView
import com.weldeto.haitangjiaoyou.R
import core.anim.svga.SvgaDrawable
import io.reactivex.disposables.Disposable

/**
 * One seat of the standard and the auction room; data is a SeatInfo. Partial redraws: 111 plays
 * the seat's svga, 222 the speaking ripple, 333 the avatar decoration. A tap posts
 * RoomClickSeatEvent with the seat's position.
 */
class SeatItem : ViewHolderBase() {

    private lateinit var avatar: com.facebook.drawee.view.SimpleDraweeView
    private lateinit var decoration: DecorationLazyLayout
    private lateinit var ripple: LottieAnimationView
    private lateinit var svgaView: SVGAImageView
    private lateinit var muteIcon: View
    private lateinit var name: TextView
    private var svgaDisposable: Disposable? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.room_seat_item, parent, false)
        avatar = view.findViewById(R.id.avatar)
        decoration = view.findViewById(R.id.avatar_decoration)
        ripple = view.findViewById(R.id.ripple)
        svgaView = view.findViewById(R.id.svga_imageview)
        muteIcon = view.findViewById(R.id.mute_icon)
        name = view.findViewById(R.id.tvNickName)
        CommonUtils.setOnClickListener(view) { click(it) }
        return view
    }

    override fun showData(pos: Int, data: Any?) {
        val item = data as SeatInfo
        AvatarBinder.bindAvatar(avatar, item.user, 48)
        name.text = if (item.user.isNobody) item.name else item.user.name
        muteIcon.visibility = if (item.muteStatus) View.VISIBLE else View.GONE
        showDecoration(item)
        showSpeaking(item)
        CommonUtils.setTagWithKeyAndIndex(mCurrentView, 22, item)
        CommonUtils.setTagWithKeyAndIndex(mCurrentView, 23, pos)
    }

    override fun showDataPartial(pos: Int, data: Any?, payloads: List<Any?>) {
        val item = data as SeatInfo
        if (payloads.contains(111)) showSvga(item)
        if (payloads.contains(222)) showSpeaking(item)
        if (payloads.contains(333)) showDecoration(item)
    }

    private fun showSpeaking(item: SeatInfo) {
        if (item.user.isNobody || !item.speaking) {
            ripple.cancelAnimation()
            ripple.visibility = View.GONE
        } else if (!ripple.isAnimating) {
            ripple.visibility = View.VISIBLE
            ripple.setAnimation("voice_active.json")
            ripple.repeatCount = 1
            ripple.playAnimation()
        }
    }

    private fun showDecoration(item: SeatInfo) {
        if (item.avatarDecorationKey.isEmpty()) {
            CommonUtils.hideView(decoration)
        } else {
            decoration.scheduleLoad(item.avatarDecorationKey)
            CommonUtils.showView(decoration)
        }
    }

    /** The seat's svga (a game announcer's) plays once over the avatar. */
    private fun showSvga(item: SeatInfo) {
        if (item.svgaKey.isEmpty()) return
        CommonUtils.disposeAll(svgaDisposable)
        svgaDisposable = GiftAnimManager.loadSvga(item.svgaKey)
            .compose(CommonUtils::applySchedulers)
            .subscribe({
                svgaView.visibility = View.VISIBLE
                svgaView.setImageDrawable(SvgaDrawable(it))
                svgaView.loops = 1
                svgaView.startAnimation()
            }, { it.printStackTrace() })
    }

    companion object {
        fun click(v: View) {
            val seatInfo = CommonUtils.getTagWithKeyAndIndex(v, 22) as SeatInfo? ?: return
            val index = CommonUtils.getTagWithKeyAndIndex(v, 23) as Int? ?: return
            RoomClickSeatEvent(index, seatInfo).post()
        }
    }
}
