/*
 * Applies moment-detail EventBus events to one MomentDetailActivity on the main thread. A loaded
 * detail fills the screen and a failed one closes it. Comment, like and delete events reload or
 * update the screen, and a coin sollatix event may play an SVGA animation. The activity's
 * disposable field holds the one pending animation load, and each new animation request disposes
 * the previous load before replacing it.
 */
package moment.handler

import androidx.emoji.widget.EmojiEditText
import app.sollatix.launcher.SollatixDialogLauncher
import e.i0.app.init.ToastHelper
import app.init2.GiftAnimManager
import app.room.effect.SvgaHelper
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import com.obvovik.lanling.event.moment.detail.MomentDetailEvent
import com.obvovik.lanling.event.moment.detail.TryReplyCommentEvent
import com.obvovik.lanling.feature.moment.MomentDetailActivity
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.obvovik.lanling.R as LanlingR

class MomentDetailEventHandler(val activity: MomentDetailActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentDetailEvent) {
        if (event.isFailed) {
            // A failed detail load is treated as a deleted moment, so the user gets a toast and
            // the screen closes.
            ToastHelper.instance.showToast(CommonUtils.getStringRes(R.string.moment_deleted), false)
            activity.finish()
        } else {
            MomentDetailActivity.showMomentData(activity, event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinSollatixEvent) {
        if (event.isFailed) return
        // Every successful sollatix updates the activity. Only a response carrying this activity's
        // request tag goes on to play an animation.
        MomentDetailActivity.onCoinSollatixEvent(activity, event)

        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        // Any earlier animation load is disposed before another starts, so only the latest
        // request's animation can reach the view.
        activity.disposable?.dispose()
        val svgaKey = event.giftKey
        val svgaImageView: SVGAImageView? = activity.findViewById(LanlingR.id.sollatix_svga)
        // This is read after disposing, so it is that same earlier disposable, and it is passed to
        // SvgaHelper.showSvga along with the loaded animation.
        val lastDisposable = activity.disposable
        // With no gift key or no animation view in the layout, the field is cleared to null and
        // nothing plays.
        activity.disposable = if (svgaKey != null && svgaImageView != null) {
            GiftAnimManager.loadSvga(svgaKey)
                .compose(CommonUtils::applySchedulers)
                .subscribe({ SvgaHelper.showSvga(svgaImageView, lastDisposable, it) }, SvgaHelper::logError)
        } else null
        if (event.showVerifyAndVoiceDialog) {
            SollatixDialogLauncher.instance.showVerifyAndVoiceDialog("fate_list_sollatix", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TryReplyCommentEvent) {
        MomentDetailActivity.showReplyHint(activity, event.comment)
        KeyboardUtil.showKeyboard(activity.findViewById<EmojiEditText>(LanlingR.id.edit_text))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
        if (event.isFailed) return
        // Only a successful comment reloads the screen and clears the input. On failure the typed
        // text and the keyboard stay as they are.
        MomentDetailActivity.reloadData(activity)
        activity.resetCommentInput()
        KeyboardUtil.hideKeyboard(activity.findViewById<EmojiEditText>(LanlingR.id.edit_text))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        MomentDetailActivity.reloadData(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeMomentEvent) {
        MomentDetailActivity.updateLikeCount(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteMomentEvent) {
        // Only the deletion of the moment this screen was opened for closes it. A missing
        // key_feed_id extra never matches a non-null fid.
        if (event.fid == activity.intent.getStringExtra("key_feed_id")) {
            activity.finish()
        }

    }
}
