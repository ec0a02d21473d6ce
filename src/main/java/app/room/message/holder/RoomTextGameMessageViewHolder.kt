/*
 * Renders a room chat message with the sender's avatar, an optional level badge, text and an
 * optional SVGA animation that loads asynchronously. Each bind disposes the previous load's
 * subscription before it starts a new one or hides the animation. This stops a recycled row from
 * getting a late animation meant for an earlier message. The bound message is stored as the root
 * view's tag, and the click handler reads it back to post a RoomClickDownSeatEvent for its user.
 * The animation plays once when the message loops or is marked ready; otherwise the view stops on
 * a still frame near the end.
 */
package app.room.message.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.SvgaAvatarBinding
import app.image.AvatarBinder
import app.init2.GiftAnimManager
import app.room.message.data.TextGameMessage
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bytedance.applog.tracker.Tracker
import com.opensource.svgaplayer.SVGADrawable
import app.list.ViewHolderBase
import io.reactivex.disposables.Disposable

class RoomTextGameMessageViewHolder : ViewHolderBase() {

    /**
     * Holds the in-flight SVGA load for whichever message this row shows now.
     */
    private var disposable: Disposable? = null
    private lateinit var viewBinding: SvgaAvatarBinding

    /**
     * The binding is built by hand from ID lookups rather than by inflating it, so each child ID
     * must exist in this layout.
     */
    override fun createView(inflater : LayoutInflater, parent : ViewGroup) : View {
        val root = inflater.inflate(R.layout.room_message_text_game_item, parent, false)
        // Look up every child view; a missing one fails with the view's name
        val avatar = root.findViewById<UserAvatarDraweeView>(R.id.avatar)
            ?: throw NullPointerException("Missing required view with ID: avatar")
        val charmAndGenerosityLevel = root.findViewById<TextView>(R.id.charm_and_generosity_level)
            ?: throw NullPointerException("Missing required view with ID: charmAndGenerosityLevel")
        val svgaView = root.findViewById<SVGAImageView>(R.id.svga_view)
            ?: throw NullPointerException("Missing required view with ID: svgaView")
        val textView = root.findViewById<TextView>(R.id.text_view)
            ?: throw NullPointerException("Missing required view with ID: textView")
        // The cast requires the layout's root to be a ConstraintLayout; any other root throws
        // ClassCastException.
        viewBinding = SvgaAvatarBinding(root as ConstraintLayout, avatar, charmAndGenerosityLevel, svgaView, textView)
        CommonUtils.setOnClickListener(viewBinding.root, clickListener)
        // A long press on the avatar goes to UserAtLongClickListener, while a tap anywhere on the
        // row goes to clickListener.
        viewBinding.avatar.setOnLongClickListener(UserAtLongClickListener)

        return viewBinding.root
    }

    override fun showData(index : Int, data : Any) {
        data as TextGameMessage
        AvatarBinder.bindAvatar(viewBinding.avatar, data.user, 20)

        viewBinding.charmAndGenerosityLevel.text = data.levelText
        viewBinding.charmAndGenerosityLevel.visibility = if (data.hasLevel) View.VISIBLE else View.GONE

        viewBinding.textView.text = data.content

        // A null or empty key cancels any pending load, so a late result cannot reveal the hidden
        // view again.
        if (TextUtils.isEmpty(data.svgaKey)) {
            CommonUtils.disposeAll(disposable)
            CommonUtils.hideView(viewBinding.svgaView)
        } else {
            // ready is consumed on read. A non-looping message animates on the first bind after
            // ready is set and shows the still frame on every later rebind, such as when it
            // scrolls back into view.
            val isAnim = data.shouldLoop || data.ready
            data.ready = false
            CommonUtils.showView(viewBinding.svgaView)
            val key = data.svgaKey
            // Disposing first means only the newest load for this row can reach playSvgaEntity.
            CommonUtils.disposeAll(disposable)
            // Load errors are only printed, and the view stays shown without a new drawable.
            disposable = GiftAnimManager.loadSvga(key).compose(CommonUtils::applySchedulers).subscribe({
                playSvgaEntity(this, isAnim, it)
            }, Throwable::printStackTrace)
        }
        // Set on every bind so a click always resolves to the message currently shown.
        CommonUtils.setViewTagSimple(viewBinding.root, data)
    }

    /**
     * The holder is always this instance, passed in from the subscription in showData.
     */
    private fun playSvgaEntity(holder: RoomTextGameMessageViewHolder, shouldPlay: Boolean, videoItem: SVGAVideoEntity) {
        val drawable = SVGADrawable(videoItem)
        CommonUtils.showView(holder.viewBinding.svgaView)
        holder.viewBinding.svgaView.setImageDrawable(drawable)
        // Keeping the drawable after stop and after detach leaves the final frame visible instead
        // of blanking the view.
        holder.viewBinding.svgaView.clearsAfterStop = false
        holder.viewBinding.svgaView.clearsAfterDetached = false
        holder.viewBinding.svgaView.loops = 1
        if (shouldPlay) {
            holder.viewBinding.svgaView.startAnimation()
        } else {
            val svgaImageView = holder.viewBinding.svgaView
            // The drawable was just set above, so this return only happens if another drawable
            // replaced it.
            val currentDrawable = svgaImageView.drawable as? SVGADrawable ?: return
            val maxFrame = currentDrawable.videoItem.frames
            // For 40 frames the still frame is 36, which is below 40 and is used. For 1 frame or 0
            // frames it comes out as 0, which the condition also accepts.
            val stillFrame = (0.9 * maxFrame).toInt()
            // The false flag moves to the frame without starting playback.
            svgaImageView.stepToFrame(if (stillFrame < maxFrame || stillFrame <= 0) stillFrame else maxFrame - 1, false)
        }
    }

    private val clickListener = View.OnClickListener {
        onDownSeatClick(it)
    }

    private fun onDownSeatClick(view: View) {
        Tracker.onClick(view)
        // With no message tag the tap is only tracked.
        val gameMessage = CommonUtils.getTagCached(view) as TextGameMessage? ?: return
        RoomClickDownSeatEvent(gameMessage.user).post()
    }
}
