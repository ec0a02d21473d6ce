/*
 * Drives the relationship-upgrade screen. When a BecomeDepthRelationshipEvent arrives on the main
 * thread, the handler copies gifts and privileges into the activity and logs an analytics record.
 * It then redraws the title, avatars, borders, animation and action button for either the sent or
 * the not-sent state. A DRGiveGiftEvent closes the activity unless it reports failure. Both
 * handlers read views and fields straight from the activity passed to the constructor.
 */
package app.chat.event

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.relationship.BecomeDepthRelationshipEvent
import com.obvovik.lanling.event.chat.relationship.DRGiveGiftEvent
import com.obvovik.lanling.feature.chat.AnimationWrapper
import com.obvovik.lanling.feature.chat.activity.BecomeDepthRelationshipActivity
import com.obvovik.lanling.router.Router
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import com.weldeto.haitangjiaoyou.R as AppR

class BecomeDepthRelationshipEventHandler(val activity: BecomeDepthRelationshipActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BecomeDepthRelationshipEvent) {
        activity.gifts = event.dynamicList
        // Maps the button text to the relation_status value in the analytics record. The
        // accept-and-return text gives "received", the waiting text gives "sent", and any other
        // text gives "void".
        val from = when (event.buttonContent) {
            "接受并回礼" -> "received"
            "等待对方回礼" -> "sent"
            else -> "void"
        }

        val page = activity.from
        // The view record carries the mapped status and the activity's from page, and it is logged
        // before any view is changed.
        val bundle = CommonUtils.createBundleWrapper("chat_relation_convert_client_view")
        CommonUtils.putStringParam(bundle, "relation_status", from)
        CommonUtils.putStringParam(bundle, "from", page)
        CommonUtils.logBundleWrapper(bundle)

        Glide.with(activity).load(event.title).into(activity.findViewById<AppCompatImageView>(R.id.iv_title))
        // Both avatars are cropped to circles, while the title image is loaded without a
        // transform.
        Glide.with(activity).load(event.leftAvatar).apply(RequestOptions.bitmapTransform(CircleCrop())).into(activity.findViewById<AppCompatImageView>(R.id.iv_left_avatar))
        Glide.with(activity).load(event.rightAvatar).apply(RequestOptions.bitmapTransform(CircleCrop())).into(activity.findViewById<AppCompatImageView>(R.id.iv_right_avatar))

        // The sent state does four things: it highlights the left side in red, shows the tip and
        // both gift-status markers, plays the love animation and hides the static heart shape. The
        // else branch reverses each of these, so a later event can switch the screen back.
        if (event.isSent) {
            activity.findViewById<AppCompatImageView>(R.id.iv_left_avatar_border).setImageResource(AppR.drawable.icon_avatar_border_red)
            activity.findViewById<AppCompatImageView>(R.id.iv_right_avatar_border).setImageResource(AppR.drawable.icon_avatar_border_white)
            activity.findViewById<AppCompatImageView>(R.id.iv_left_wave).setImageResource(AppR.drawable.icon_love_wave_left_red)
            CommonUtils.showView(activity.findViewById<AppCompatImageView>(R.id.iv_left_tips))
            CommonUtils.showView(activity.findViewById<AppCompatImageView>(R.id.iv_left_gift_status))
            CommonUtils.showView(activity.findViewById<AppCompatImageView>(R.id.iv_right_gift_status))
            // AnimationWrapper receives both animation views, the animation key from the event and
            // the activity lifecycle.
            AnimationWrapper.play(
                activity.findViewById<AnimView>(R.id.vap_view),
                activity.findViewById<SVGAImageView>(R.id.svga_view),
                event.loveAnimKey,
                activity.lifecycle,
                object : SVGACallback {
                    override fun onPause() {
                    }

                    override fun onFinished() {
                    }

                    override fun onRepeat() {
                    }

                    override fun onStep(frame: Int, percentage: Double) {
                    }
                })
            CommonUtils.postSetInvisible(activity.findViewById<AppCompatImageView>(R.id.iv_love_shape))
        } else {
            CommonUtils.showView(activity.findViewById<AppCompatImageView>(R.id.iv_love_shape))
            CommonUtils.postSetInvisible(activity.findViewById<SVGAImageView>(R.id.svga_view))
            CommonUtils.postSetInvisible(activity.findViewById<AnimView>(R.id.vap_view))
            CommonUtils.hideView(activity.findViewById<AppCompatImageView>(R.id.iv_left_tips))
            CommonUtils.hideView(activity.findViewById<AppCompatImageView>(R.id.iv_left_gift_status))
            CommonUtils.hideView(activity.findViewById<AppCompatImageView>(R.id.iv_right_gift_status))
            activity.findViewById<AppCompatImageView>(R.id.iv_left_avatar_border).setImageResource(AppR.drawable.icon_avatar_border_white_normal)
            activity.findViewById<AppCompatImageView>(R.id.iv_right_avatar_border).setImageResource(AppR.drawable.icon_avatar_border_white_normal)
            activity.findViewById<AppCompatImageView>(R.id.iv_left_wave).setImageResource(AppR.drawable.icon_love_wave_left)
        }
        // The intimacy value is inserted through %s, so it appears in its string form whatever its
        // type.
        activity.findViewById<AppCompatTextView>(R.id.tv_current_intimacy).text = "当前亲密度：%s℃".format(event.currentIntimacy)
        activity.adapter.setData(event.privilegeList)
        // privileges is stored here because the payment route at the end of this method reads it
        // from the activity.
        activity.privileges = event.privilegeList
        activity.findViewById<AppCompatTextView>(R.id.tv_action).text = event.buttonContent
        CommonUtils.showView(activity.findViewById<AppCompatTextView>(R.id.tv_action))
        activity.findViewById<AppCompatTextView>(R.id.tv_action).isEnabled = event.buttonClickEnable
        // A disabled button is also dimmed to 30% opacity, so its state can be seen as well as
        // felt.
        activity.findViewById<AppCompatTextView>(R.id.tv_action).alpha = if (event.buttonClickEnable) 1.0f else 0.3f

        // This check runs on every such event. While the activity came from "available_modal" and
        // sendGift is false, each arriving event opens the payment page again with the privileges
        // set above.
        if (activity.from == "available_modal" && !activity.sendGift) {
            Router.getInstance().openBdrPay(activity, activity.otherUid, activity.privileges, activity.from)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DRGiveGiftEvent) {
        // A failed gift leaves the screen open, and any other result closes it.
        if (event.isFailed) {
            return
        }
        activity.finish()
    }
}
