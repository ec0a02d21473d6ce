/*
 * A full-screen, non-cancelable dialog that steps the user through a guide animation and finishes
 * by either posting an event or opening a payment route. Launcher.show packs its parameters into a
 * Bundle, and the lazy properties read them back on first access. onViewCreated wires three
 * buttons: tvOneStep leaves the intro, tvNextStep plays the second gift's animation through
 * GiftAnimManager, and tvIKnow finishes the guide. updateStepVisibility switches the title,
 * subtitle and card according to stepIndex, and Launcher.updateStepVisibility lets outside code
 * call it. giftLoadDisposable holds the one pending SVGA load; it is replaced on each new load and
 * disposed in onDestroyView.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.intimacy.ShowBecomeHeartBeatDialogEvent
import com.obvovik.lanling.event.chat.relationship.PrivilegeBean
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.router.Router
import io.reactivex.disposables.Disposable
import e.i0.app.init.ActivityHolder
import app.storage.MmkvStore
import app.user.UserSession
import app.base.dialog.PriorityDialogFragment
import app.cache.userkeys.UserCacheKeys
import app.databinding.AvatarAnimCardBinding
import app.chat.calldialog.DRGuideAnimaListener
import app.chat.calldialog.DRGuideAnimaViewListener
import app.init2.GiftAnimManager
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.room.effect.createBundleWrapper
import app.room.effect.logBundleWrapper
import app.permission.PermissionUtils
import app.util.CommonUtils.showView
import app.util.CommonUtils.applySchedulers
import app.util.CommonUtils.disposeAll
import app.util.CommonUtils.dpToPx
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.hideView
import app.util.CommonUtils.postSetInvisible
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.setOnClickListener

class DRGuideAnimaDialogFragment : PriorityDialogFragment() {
    private val logTag = "DRGuideAnimaDialogFragm"
    /**
     * Read lazily from the bundle built by show. A size of exactly 2 decides whether any animation
     * plays, and tvNextStep plays the element at index 1.
     */
    private val mDynamicList by lazy {arguments?.getSerializable("dynamicList") as List<NormalGift>}
    /**
     * Passed unchanged to openBdrPay when the guide finishes without sendGift.
     */
    private val mPrivilegeList by lazy {arguments?.getSerializable("privilegeList") as MutableList<PrivilegeBean>}
    private val otherUid by lazy { arguments?.getString("key_user_id") }
    /**
     * Nullable because arguments may be null, which is why callers compare it with == true.
     */
    val sendGift by lazy { arguments?.getBoolean("key_send_gift", false) }
    private val isFromChat by lazy { arguments?.getBoolean("isFromChat", false) }
    val from by lazy { arguments?.getString("from", "normal") }
    private val leftAvatar by lazy { arguments?.getString("leftAvatar") }
    private val rightAvatar by lazy { arguments?.getString("rightAvatar") }
    /**
     * Uses the app-specific external files directory, and falls back to the public external
     * storage path when there is no activity or that call returns null.
     */
    val dir by lazy {
        activity?.getExternalFilesDir(null)?.absolutePath ?: Environment.getExternalStorageDirectory().path
    }

    /**
     * Set in onCreateView. onViewCreated and updateStepVisibility return early while it is null.
     */
    var binding: AvatarAnimCardBinding? = null
    var isAnimating = false
    var giftLoadDisposable: Disposable? = null
    /**
     * updateStepVisibility shows the title and card only when this equals 1, and shows the
     * subtitle for any other value.
     */
    var stepIndex = 0
    companion object Launcher {
        /**
         * Static entry that forwards to the instance method, so code holding only the fragment
         * reference can switch steps.
         */
        fun updateStepVisibility(fragment: DRGuideAnimaDialogFragment) = fragment.updateStepVisibility()

        fun show(
            otherUid: String,
            dynamicList:List<NormalGift>,
            privilegeList:List<PrivilegeBean>,
            sendGift: Boolean,
            isFromChat: Boolean,
            leftAvatar: String,
            rightAvatar: String,
            from: String
        ) {

            // Returns silently when there is no network, just as it does below when there is no
            // current activity or that activity is finishing or destroyed.
            if(!PermissionUtils.NetworkChecker.isAvailable()){
                return
            }
            val activity = ActivityHolder.getInstance().activity ?: return
            if (activity.isFinishing || activity.isDestroyed) return
            val dialog = DRGuideAnimaDialogFragment()
            val bundle = Bundle().apply {
                putString("key_user_id", otherUid)
                putString("leftAvatar", leftAvatar)
                putString("rightAvatar", rightAvatar)
                // Stored as a boxed Boolean through putSerializable, which the getBoolean call in
                // isFromChat still reads back as a Boolean.
                putSerializable("isFromChat", isFromChat)
                // The runtime lists must implement Serializable (an ArrayList does), otherwise
                // these casts throw ClassCastException.
                putSerializable("dynamicList", dynamicList as java.io.Serializable)
                putSerializable("privilegeList", privilegeList as java.io.Serializable)
                putBoolean("key_send_gift", sendGift)
                putString("from", from)
            }
            dialog.arguments = bundle
            val fm = activity.supportFragmentManager
            dialog.show(fm, "BecomeHeartbeatDialogFragment")
        }
    }

    fun showVapAnimation() {
        // Picks the guide asset key by the current user's gender.
        val giftKey = if (UserSession.instance.user.isMale) {
            "MAN_CARD_GUIDE"
        } else {
            "WOMAN_CARD_GUIDE"
        }
        // The AnimView is passed to getFileForKey as well. Playback starts only when that call
        // returns a file, and a null result plays nothing.
        GiftAnimManager.helper.getFileForKey(giftKey, null, view?.findViewById<AnimView>(R.id.vapAnimationView))?.let { file ->
            view?.findViewById<AnimView>(R.id.vapAnimationView)?.startPlay(file)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewLayout = inflater.inflate(R.layout.fragment_dr_guide_anima_dialog, container, false)
        // The layout is bound with AvatarAnimCardBinding, and its rootLayout is returned as the
        // dialog content.
        this.binding = AvatarAnimCardBinding.bind(viewLayout)
        return binding!!.rootLayout

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (binding == null) {
            return
        }
        logBundleWrapper(createBundleWrapper("chat_relation_education_view"))
        // The card image is chosen by gender, matching the key choice in showVapAnimation.
        view?.findViewById<ImageView>(R.id.imgCard)?.setImageResource(
            if (UserSession.instance.user.isMale) {
                R.drawable.man_card_anima_end
            } else {
                R.drawable.woman_card_anima_end
            })
        // Both animation listeners receive this fragment, so their callbacks can act on it.
        view?.findViewById<SVGAImageView>(R.id.svgaAnimationView)?.callback = DRGuideAnimaListener(this)
        view?.findViewById<AnimView>(R.id.vapAnimationView)?.setAnimListener(DRGuideAnimaViewListener(this))
        // With exactly two gifts, this plays the guide VAP and hides the intro group. Any other
        // list size closes the dialog.
        setOnClickListener(view?.findViewById<View>(R.id.tvOneStep)) {
            if (isFromChat == true)
                logBundleWrapper(createBundleWrapper("chat_relation_animation_modal_start_Click"))
            if (mDynamicList.size == 2) {
                showVapAnimation()
                hideView(view?.findViewById<View>(R.id.groupFirst))
            } else {
                dismiss()
            }
        }
        // From chat, the intro group shows both avatars decoded at 108x108 with a 1dp border.
        // Otherwise the intro is skipped and the VAP starts at once when there are two gifts.
        if (isFromChat == true) {
            showView(view?.findViewById<View>(R.id.groupFirst))
            AvatarBinder.loadAvatar(view?.findViewById<SimpleDraweeView>(R.id.avatarLeft), ImageRequestConfig.Builder().apply {
                url = leftAvatar
                progressiveRendering = true
                borderWidth = dpToPx(1).toInt()
                borderColor = getColorRes(R.color.colorWhiteNinetyOpacity)
            }, 108, 108)
            AvatarBinder.loadAvatar(view?.findViewById<SimpleDraweeView>(R.id.avatarRight), ImageRequestConfig.Builder().apply {
                url = rightAvatar
                progressiveRendering = true
                borderWidth = dpToPx(1).toInt()
                borderColor = getColorRes(R.color.colorWhiteNinetyOpacity)
            }, 108, 108)
        } else {
            hideView(view?.findViewById<View>(R.id.groupFirst))
            if (mDynamicList.size == 2) {
                showVapAnimation()
            }
        }
        setOnClickListener(view?.findViewById<View>(R.id.tvNextStep)) {
            if (isFromChat == true) {
                logBundleWrapper(createBundleWrapper("chat_relation_animation_modal_continue_Click"))
            }
            logBundleWrapper(createBundleWrapper("chat_relation_education_process_click"))
            // The second gift is resolved in order: an SVGA asset that is ready is loaded
            // asynchronously, otherwise a VAP file is played if it exists, otherwise the dialog
            // closes. For example, with three gifts nothing plays, but the controls below are
            // still hidden.
            if (mDynamicList.size == 2) {
                val normalGift = mDynamicList[1]
                binding?.let {
                    val dstFile = GiftAnimManager.helper.getFileForGift(normalGift, it.animPlayer)
                    if (GiftAnimManager.helper.isReady(normalGift.giftKey) ) {
                        // Disposing the previous load first keeps repeated taps from stacking
                        // subscriptions.
                        disposeAll(giftLoadDisposable)
                        giftLoadDisposable =  GiftAnimManager.loadSvga(normalGift.giftKey)
                            .compose { upstream -> applySchedulers(upstream) }
                            .subscribe(
                                { svgaVideoEntity ->
                                    onSvgaLoaded(normalGift, svgaVideoEntity)
                                },
                                { throwable -> printError(throwable) }
                            )
                    } else if (dstFile != null) {
                        view?.findViewById<AnimView>(R.id.vapAnimationView)?.visibility = View.VISIBLE
                        view?.findViewById<AnimView>(R.id.vapAnimationView)?.startPlay(dstFile)
                        // Tags the view with the gift, as onSvgaLoaded does for the SVGA view.
                        view?.findViewById<View>(R.id.vapAnimationView)?.setViewTagSimple(normalGift)
                    } else {
                        dismiss()
                    }
                }

            }
            // Runs whichever branch was taken: the button, the intro group and the card are all
            // hidden.
            postSetInvisible(view?.findViewById<View>(R.id.tvNextStep))
            hideView(view?.findViewById<View>(R.id.groupFirst))
            view?.findViewById<ImageView>(R.id.imgCard)?.visibility = View.INVISIBLE
        }
        setOnClickListener(view?.findViewById<View>(R.id.tvIKnow)) {
            if (isFromChat == true)
                logBundleWrapper(createBundleWrapper("chat_relation_animation_modal_quit_Click"))
            logBundleWrapper(createBundleWrapper("chat_relation_education_end_click"))
            // The KEY_DR_GUIDE_SHOWN flag is read and then set, so only the first finish posts the
            // event or opens the payment route. Later finishes only dismiss.
            if (!MmkvStore.MmkvFactory.defaultKv.getBoolean(UserCacheKeys.KEY_DR_GUIDE_SHOWN, false)) {
                MmkvStore.MmkvFactory.defaultKv.putBoolean(UserCacheKeys.KEY_DR_GUIDE_SHOWN, true)
                context?.let {
                    // When sendGift is true, the event is posted with from and the dialog closes.
                    // Otherwise the payment route opens with "available_modal", but only when
                    // otherUid is non-null.
                    if (sendGift == true) {
                        from?.let {
                            ShowBecomeHeartBeatDialogEvent(it).post()
                        }
                        dismiss()
                    } else {
                        if (otherUid != null && mPrivilegeList != null) {
                            Router.getInstance().openBdrPay(it, otherUid!!, mPrivilegeList, "available_modal")
                        }
                    }
                }
            }
            // Reached on every path, including the first-time branches that opened the route
            // without dismissing.
            dismiss()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Non-cancelable, so back and outside taps do nothing and only the buttons close the
        // dialog.
        this.isCancelable = false
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onDestroyView() {
        // Disposes any pending SVGA load before the views go away, so onSvgaLoaded does not run
        // against a destroyed view.
        disposeAll(giftLoadDisposable)
        giftLoadDisposable = null
        super.onDestroyView()
    }

    fun updateStepVisibility() {
        val binding = binding ?: return
        if (stepIndex == 1) {
            showView(binding.titleText)
            hideView(binding.subtitleText)
            showView(view?.findViewById<View>(R.id.imgCard))
        } else {
            postSetInvisible(binding.titleText)
            showView(binding.subtitleText)
            view?.findViewById<ImageView>(R.id.imgCard)?.visibility = View.INVISIBLE
        }

    }

    private fun printError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Builds an SVGADrawable from the loaded entity plus the payloads GiftAnimManager derives from
     * the gift, then shows the view, starts it and tags it with the gift.
     */
    private fun onSvgaLoaded(normalGift: NormalGift,svgaVideoEntity: SVGAVideoEntity) {
        view?.findViewById<SVGAImageView>(R.id.svgaAnimationView)?.visibility = View.VISIBLE
        view?.findViewById<SVGAImageView>(R.id.svgaAnimationView)?.setImageDrawable(
            SVGADrawable(
                svgaVideoEntity,
                GiftAnimManager.buildPayloadsFromGift(normalGift)
            )
        )
        view?.findViewById<SVGAImageView>(R.id.svgaAnimationView)?.startAnimation()
        view?.findViewById<View>(R.id.svgaAnimationView)?.setViewTagSimple(normalGift)
    }



}
