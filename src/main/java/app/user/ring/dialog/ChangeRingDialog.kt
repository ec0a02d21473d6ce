/*
 * Shows the current couple's two avatars, the ring name and an SVGA animation, and offers three
 * actions: close, open RingHistoryDialog to change rings, or divorce. Divorce first asks for
 * confirmation. DivorceConfirmCallback then sends a request carrying requestTag, and
 * DivorceEventHandler dismisses this dialog once the matching UserDismissRelation event arrives.
 * The avatar URLs, ring name and animation key must be assigned, directly or through their alias
 * properties, before the view is created.
 */
package app.user.ring.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.init2.GiftAnimManager
import app.track.ClickTracker
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import io.reactivex.disposables.Disposable

class ChangeRingDialog : PriorityDialogFragment() {

    /**
     * These are read in onViewCreated; reading any of them before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var womanAvatarStr: String
    lateinit var manAvatarStr: String
    lateinit var ringNameStr: String
    lateinit var svgaKey: String

    /**
     * The alias properties only forward to the lateinit fields above, so either name reads and
     * writes the same value.
     */
    var iconOfficialRing: String
        get() = svgaKey
        set(value) { svgaKey = value }
    var avatarUrlMan: String
        get() = manAvatarStr
        set(value) { manAvatarStr = value }
    var avatarUrlWoman: String
        get() = womanAvatarStr
        set(value) { womanAvatarStr = value }
    var ringName: String
        get() = ringNameStr
        set(value) { ringNameStr = value }

    /**
     * Holds the running SVGA load; it is disposed on dismiss, before a new load starts and after
     * the animation starts.
     */
    private var svgaDisposable: Disposable? = null
    /**
     * An identity object shared with DivorceConfirmCallback and DivorceEventHandler, so only the
     * response to this instance's own divorce request dismisses it.
     */
    val requestTag = Any()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because a DialogFragment applies it when it builds its
        // dialog later.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_user_change_ring, container, false)
    }

    override fun dismiss() {
        super.dismiss()
        // Disposed after super.dismiss so that a load still in flight does not reach
        // showAnnouncement; every close path, including the divorce event, goes through here.
        CommonUtils.disposeAll(svgaDisposable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps do not close the dialog; only the close, history and
        // divorce-success paths do.
        dialog?.setCancelable(false)
        view.findViewById<ImageView>(LanlingR.id.close).setOnClickListener { onCloseClick(it) }
        view.findViewById<Button>(LanlingR.id.change_ring).setOnClickListener { onRingHistoryClick(it) }
        view.findViewById<Button>(LanlingR.id.divorce).setOnClickListener { onDivorceClick(it) }
        AppEventBus.bindContainerAndHandler(this, DivorceEventHandler(this))
        AvatarBinder.bind(view.findViewById<SimpleDraweeView>(LanlingR.id.manAvatar),
                ImageRequestConfig.Builder()
                        .setUrl(manAvatarStr)
                        .setProgressiveRendering(true)
                        .setWidth(30)
                        .setHeight(30))
        AvatarBinder.bind(view.findViewById<SimpleDraweeView>(LanlingR.id.womenAvatar),
                ImageRequestConfig.Builder()
                        .setUrl(womanAvatarStr)
                        .setProgressiveRendering(true)
                        .setWidth(30)
                        .setHeight(30))
        view.findViewById<TextView>(LanlingR.id.tvRingName).text = ringNameStr
        // Drops any earlier load, since the view may be created again for the same fragment.
        svgaDisposable?.dispose()
        // Failures are only printed by logError, which leaves the animation view empty.
        svgaDisposable = GiftAnimManager.loadSvga(svgaKey)
                .compose(CommonUtils::applySchedulers)
                .subscribe(::showAnnouncement, ::logError)
    }

    private fun onCloseClick(view: View) {
        ClickTracker.track(view)
        dismiss()
    }

    private fun onRingHistoryClick(view: View) {
        ClickTracker.track(view)
        // The history dialog is shown on the parent manager before this one dismisses, so it
        // outlives this dialog.
        RingHistoryDialog().show(parentFragmentManager, "UserRingHistoryListDialog")
        dismiss()
    }

    private fun onDivorceClick(view: View) {
        ClickTracker.track(view)
        // Nothing is sent here. Only the confirmation dialog's primary action runs
        // DivorceConfirmCallback, and this dialog stays open until the response event arrives.
        LanLingNormalDialog.showByText(parentFragmentManager,
                "是否确认离婚",
                "是否确认与当前的用户离婚？离婚后当前正在佩戴的戒指会消失，清谨慎操作",
                "再想想",
                "确认离婚",
                DivorceConfirmCallback(this))
    }

    private fun showAnnouncement(svga: SVGAVideoEntity) {
        val drawable = SVGADrawable(svga)
        // Views are looked up through view? because the load can finish after the view is
        // destroyed; disposing afterwards releases the finished subscription.
        view?.findViewById<SVGAImageView>(LanlingR.id.ivOfficialAnnounce)?.setImageDrawable(drawable)
        view?.findViewById<SVGAImageView>(LanlingR.id.ivOfficialAnnounce)?.startAnimation()
        svgaDisposable?.dispose()
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
