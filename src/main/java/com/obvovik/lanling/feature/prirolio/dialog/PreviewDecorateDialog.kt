/*
 * A full-screen dialog that previews either a couple ring or one dress item (avatar frame, entry
 * special effect or mount) and lets the user act on it. Callers go through the companion show,
 * which sets myRingDress and baseDress before the fragment is shown; onViewReady reads them once
 * to fill the shared layout. The ring branch runs first and the dress branch second, so if both
 * are set the dress overwrites the title, end-time text, top background and action button. Wear
 * requests are tagged with requestTag, and their results come back as PriroLioStateChangeEvent.
 * The two SVGA loads are held in disposables that are released when the dialog is dismissed.
 */
package com.obvovik.lanling.feature.prirolio.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.weldeto.haitangjiaoyou.R.layout
import com.weldeto.haitangjiaoyou.R.style
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.prirolio.PriroLioStateChangeEvent
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean
import com.obvovik.lanling.feature.prirolio.bean.MyAvatarDressBean
import com.obvovik.lanling.feature.prirolio.bean.MyMountBean
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean
import com.obvovik.lanling.feature.prirolio.bean.SpecialEffectBean
import com.obvovik.lanling.feature.view.DecorationLazyLayout
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import `in`.srain.cube.request.JsonData
import io.reactivex.disposables.Disposable
import app.user.UserSession
import app.base.dialog.PriorityDialogFragment
import app.room.effect.BarrageRenderer
import prirolio.preview.PreviewDecorateEventHandler
import prirolio.preview.RingConsumeAction
import prirolio.preview.SvgaPreviewState
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.router.LinkRouter
import e.i0.app.config.ApiUrls
import app.init2.GiftAnimManager
import app.util.CommonUtils.applySchedulers
import app.track.ClickTracker
import app.util.CommonUtils.disposeAll
import app.util.CommonUtils.hideView
import app.util.CommonUtils.showView
import app.util.CommonUtils.onClick

class PreviewDecorateDialog(): PriorityDialogFragment() {
    /**
     * The ring being previewed; when non-null the two-avatar ring group is shown and the action
     * button goes to the ring flow.
     */
    var myRingDress: MyRingDressBean? = null
    /**
     * The single dress being previewed; its concrete subtype decides which extra views appear and
     * which wear endpoint toggleWear calls.
     */
    var baseDress : BaseDressBean? = null
    /**
     * The subscription for the mount SVGA preview; it is disposed before each new load and on
     * dismiss.
     */
    var previewDisposable: Disposable? = null
    /**
     * The subscription for the ring's official-announce SVGA; it is disposed before reloading,
     * once playback starts and on dismiss.
     */
    private var ringDisposable: Disposable? = null
    /**
     * An identity object passed to every wear request, so each request from this dialog instance
     * carries the same tag.
     */
    var requestTag: Any = Any()
    /**
     * The renderer is created only when a SpecialEffectBean is previewed.
     */
    val entrySpecialEffectsHelper: BarrageRenderer by lazy {
        BarrageRenderer()
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it must run here and not in
        // onCreateView.
        setStyle(STYLE_NO_TITLE, style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // One layout serves both the ring and the dress previews; onViewReady shows or hides its
        // groups.
        return inflater.inflate(layout.dialog_dress_ring_couple, container, false)
    }

    // Looks up a child of the dialog's root view; yields null while no view is created.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewById(id: Int): T = view?.findViewById<T>(id) as T

    /**
     * Records the click for tracking before dismissing, so the tracker still sees the dialog's
     * view.
     */
    private fun onCloseClick(v: View) {
        ClickTracker.trackViewClick(v)
        dismiss()
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(it) }
        myRingDress?.also { ringDress ->
            findViewById<View>(R.id.ringGroup).showView()
            AvatarBinder.instance.bind(findViewById(R.id.user1),
                    ImageRequestConfig.Builder().apply {
                        url = ringDress.fromUser.avatar
                        width = 72
                        height = 72
                        setProgressiveRendering(true)
                    }.build())
            AvatarBinder.instance.bind(findViewById(R.id.user2),
                    ImageRequestConfig.Builder().apply {
                        url = ringDress.toUser.avatar
                        width = 72
                        height = 72
                        setProgressiveRendering(true)
                    }.build())
            // Drops any earlier load so that running onViewReady again does not leave two
            // subscriptions that both start the animation.
            ringDisposable?.dispose()
            ringDisposable = GiftAnimManager.loadSvga(ringDress.uniqueKey)
                    .compose { upstream -> applySchedulers(upstream) }
                    .subscribe({ showOfficialAnnounce(it as SVGAVideoEntity)}, { it.printStackTrace() })
            findViewById<TextView>(R.id.title).text = ringDress.ringName
            // The flagged fromHtml overload exists from API 24 (N); older devices fall back to the
            // single-argument form. A ring always shows a quantity of x1.
            findViewById<TextView>(R.id.tvEndTime).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml("<font color = '#FE9C31'>x1</font>", Html.FROM_HTML_MODE_LEGACY, null, null)
            } else {
                Html.fromHtml("<font color = '#FE9C31'>x1</font>")
            }
            // With an empty or null ringColor the layout's default top background is kept.
            if (!TextUtils.isEmpty(ringDress.ringColor)) {
                findViewById<View>(R.id.ivTopBg).setBackgroundColor(Color.parseColor(ringDress.ringColor))
            }
            findViewById<Button>(R.id.action_button).isSelected = true
            findViewById<Button>(R.id.action_button).text = "立即使用"
            // If the user already has a ring, a replace confirmation is shown; otherwise the
            // proposeUrl page opens. When the fragment is detached, activity is null and the click
            // does nothing.
            findViewById<View>(R.id.action_button).onClick {
                if (ringDress.hasRing) {
                    showReplaceRingConfirm(ringDress.ringId)
                } else {
                    activity?.let { act ->
                        LinkRouter.Navigator.open(act, ringDress.proposeUrl)
                    }
                }
            }
        }
        baseDress?.also { dress ->
            findViewById<View>(R.id.ringGroup).hideView()
            findViewById<TextView>(R.id.tvEndTime).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml("<font color = '#FE9C31'>${dress.expireDate}</font>", Html.FROM_HTML_MODE_LEGACY, null, null)
            } else {
                Html.fromHtml("<font color = '#FE9C31'>${dress.expireDate}</font>")
            }
            // The avatar and the frame are only bound while the fragment is attached to a context.
            context?.let {
                AvatarBinder.instance.bindAvatar(
                    findViewById(R.id.oneUser),
                    UserSession.CurrentUserHolder.currentUser,
                    88
                )
                // The frame is loaded by uniqueKey on top of the current user's 88-px avatar.
                findViewById<DecorationLazyLayout>(R.id.userAvatarFram).scheduleLoad(dress.uniqueKey)
            }
            if (!TextUtils.isEmpty(dress.bgColor)) {
                findViewById<View>(R.id.ivTopBg).setBackgroundColor(Color.parseColor(dress.bgColor))
            }
            findViewById<TextView>(R.id.title).text = dress.name
            // isChoose selects the button: an item that is already chosen shows the unselected
            // take-off label, any other item shows the selected wear label.
            if (dress.isChoose) {
                findViewById<Button>(R.id.action_button).isSelected = false
                findViewById<Button>(R.id.action_button).text = "卸下"
            } else {
                findViewById<Button>(R.id.action_button).isSelected = true
                findViewById<Button>(R.id.action_button).text = "佩戴"
            }
            findViewById<Button>(R.id.action_button).setOnClickListener {
                toggleWear(dress, it)
            }
            // Entry effects hide the avatar and frame and play a barrage built from the item's
            // backgroundImg instead.
            if (dress is SpecialEffectBean) {
                findViewById<View>(R.id.oneUser).hideView()
                findViewById<View>(R.id.userAvatarFram).hideView()

                val rankInfo = JsonData.newMap()
                rankInfo.put("backgroundImg", dress.backgroundImg)
                rankInfo.put("dressUpType", "entry_special_effect")
                // A throwaway Any() fills the first argument; only rankInfo carries the preview
                // data.
                val playData = EntrySpecialEffectOrMountEvent(Any(), rankInfo)

                entrySpecialEffectsHelper.showBarrage(findViewById(R.id.av_room_barrage_level_layout), playData, true)
            }
            // Mounts show their icon at 108 px in place of the avatar and show a play button that
            // loads the mount animation.
            if (dress is MyMountBean) {
                findViewById<View>(R.id.userAvatarFram).hideView()
                findViewById<View>(R.id.playSvga).showView()
                AvatarBinder.instance.bind(findViewById(R.id.oneUser),
                        ImageRequestConfig.Builder().apply {
                            url = dress.icon
                            width = 108
                            height = 108
                        }.build())
                findViewById<View>(R.id.playSvga).setOnClickListener {
                    onPlaySvgaClick(dress, it)
                }
            }
        }
        // Registers PreviewDecorateEventHandler with this dialog as its container, so that events
        // such as the wear results reach the dialog.
        AppEventBus.bindContainerAndHandler(this, PreviewDecorateEventHandler(this))
    }

    /**
     * Sends the opposite of the item's current wearType: "put_on" becomes "take_off", and any
     * other value, including null, becomes "put_on". Only avatar dresses, special effects and
     * mounts send a request; any other BaseDressBean subtype does nothing.
     */
    private fun toggleWear(dress: BaseDressBean, view: View) {
        ClickTracker.trackViewClick(view)
        val wearType = if ("put_on" == dress.wearType) "take_off" else "put_on"
        when (dress) {
            is MyAvatarDressBean -> {
                JsonEventRequest(requestTag, PriroLioStateChangeEvent::class.java).apply {
                    requestData.apply {
                        requestUrl = ApiUrls.WEAR_AVATAR_DRESS
                        addQueryData("wearType", wearType)
                        addQueryData("uniqueKey", dress.uniqueKey)
                    }
                }.enqueue()
            }
            is SpecialEffectBean -> {
                JsonEventRequest(requestTag, PriroLioStateChangeEvent::class.java).apply {
                    requestData.apply {
                        requestUrl = ApiUrls.WEAR_SPECIAL_EFFECT
                        addQueryData("wearType", wearType)
                        addQueryData("uniqueKey", dress.uniqueKey)
                    }
                }.enqueue()
            }
            is MyMountBean -> {
                JsonEventRequest(requestTag, PriroLioStateChangeEvent::class.java).apply {
                    requestData.apply {
                        requestUrl = ApiUrls.WEAR_MOUNT
                        addQueryData("wearType", wearType)
                        addQueryData("uniqueKey", dress.uniqueKey)
                    }
                }.enqueue()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears any animation that showBarrage left on the barrage layout when the view is torn
        // down.
        findViewById<LinearLayout>(R.id.av_room_barrage_level_layout).animation = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Releasing both loads here stops a late result from touching views after the dialog is
        // closed.
        previewDisposable?.dispose()
        ringDisposable?.dispose()
    }

    /**
     * Swaps the play button for the SVGA view and starts the loaded animation.
     */
    private fun showSvgaPreview(entity: SVGAVideoEntity) {
        findViewById<View>(R.id.svga_preview).showView()
        findViewById<View>(R.id.playSvga).hideView()
        findViewById<SVGAImageView>(R.id.svga_preview).apply {
            this.setImageDrawable(SVGADrawable(entity))
        }.apply {
            this.startAnimation()
        }
    }


    private fun onPlaySvgaClick(dress: BaseDressBean, v: View) {
        ClickTracker.trackViewClick(v)
        val url = dress.uniqueKey
        // Disposes the previous preview load first, so a repeated tap does not start two
        // animations.
        disposeAll(previewDisposable)
        previewDisposable = GiftAnimManager.loadSvga(url)
                .compose { upstream -> applySchedulers(upstream) }
                .subscribe({ showSvgaPreview(it as SVGAVideoEntity) }, { it.printStackTrace() })
        // The callback is set right away, before the asynchronous load finishes, so it is in place
        // when showSvgaPreview starts playback.
        this.findViewById<SVGAImageView>(R.id.svga_preview).callback = SvgaPreviewState(this)
    }

    /**
     * Confirming hands the ringId to RingConsumeAction with this dialog; cancelling just closes
     * the confirmation.
     */
    private fun showReplaceRingConfirm(ringId: String) {
        LanLingNormalDialog.show(this.parentFragmentManager,
                title = "是否替换当前戒指",
                content = "替换戒指对方将获得积分和魅力值，同时原有戒指将保留，请在个人主页，点击官宣头像更换",
                left = "再想想",
                right = "确认替换",
                okCb = RingConsumeAction(this, ringId)
        )
    }


    private fun showOfficialAnnounce(v: SVGAVideoEntity) {
            // The safe calls skip drawing if the view is already gone when the load completes.
            this.view?.findViewById<SVGAImageView>(R.id.ivOfficialAnnounce)?.apply {
                setImageDrawable(SVGADrawable(v))
            }?.startAnimation()
            // The load has finished once an entity has arrived, so the subscription is released
            // straight away.
            ringDisposable?.dispose()
    }



    companion object {
        /**
         * Both arguments may be null; with neither set, only the close button and the event
         * handler are wired.
         */
        fun show(
            fragmentManager: FragmentManager,
            myRingDress: MyRingDressBean? = null,
            baseDress : BaseDressBean? = null
        ) {
            PreviewDecorateDialog().apply {
                this.myRingDress = myRingDress
                this.baseDress = baseDress
            }.show(fragmentManager, PreviewDecorateDialog::javaClass.name)
        }
    }

}
