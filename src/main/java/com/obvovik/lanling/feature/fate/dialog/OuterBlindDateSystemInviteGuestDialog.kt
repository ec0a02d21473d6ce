/*
 * Shows a full-screen invitation card built from a SystemBlindDateInfo passed in the fragment
 * arguments, filling in the invited user's profile and the host's message. onStart starts a
 * one-second tick that closes the card at the fifteenth tick, and onStop cancels it. Both buttons
 * call the shared static listener and then close the card, and tapping the area outside the card
 * closes it too. Every way of closing reaches onDismiss, which sends one request to the dismiss
 * endpoint.
 */
package com.obvovik.lanling.feature.fate.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.core.module.databinding.DialogOuterBlindDateSystemInviteGuestBinding
import com.bumptech.glide.Glide
import com.faceunity.nama.ui.CircleImageView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.live.SystemBlindDateInfo
import com.airbnb.lottie.LottieAnimationView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import app.util.ext.createLazy

class OuterBlindDateSystemInviteGuestDialog : PriorityDialogFragment() {

    /**
     * Callbacks for the two buttons; each one runs just before the dialog closes.
     */
    interface OnInviteActionListener {
        fun onRefuseClick()
        fun onJoinOnlookerClick()
    }

    companion object {
        val TAG = OuterBlindDateSystemInviteGuestDialog::class.java.simpleName
        /**
         * Static and lateinit, so one listener is shared by all instances and must be assigned
         * before either button is tapped, or reading it throws.
         */
        lateinit var clickListener: OnInviteActionListener
    }

    /**
     * Inflated with no parent and cached, so onCreateView returns the same root view each time it
     * is called.
     */
    private val viewBinding by createLazy {
        val view = layoutInflater.inflate(R.layout.dialog_outer_blind_date_system_invite_guest, null, false)
        // Every child view is required; the first missing one aborts binding
        val animaExclusive = view.findViewById<LottieAnimationView>(R.id.anima_exclusive)
            ?: throw NullPointerException("Missing required view with ID: animaExclusive")
        val avatarBg = view.findViewById<ImageView>(R.id.avatarBg)
            ?: throw NullPointerException("Missing required view with ID: avatarBg")
        val clExclusiveTag = view.findViewById<ConstraintLayout>(R.id.cl_exclusive_tag)
            ?: throw NullPointerException("Missing required view with ID: clExclusiveTag")
        val flDialog = view.findViewById<ConstraintLayout>(R.id.flDialog)
            ?: throw NullPointerException("Missing required view with ID: flDialog")
        val flFreeJoinOnLooker = view.findViewById<FrameLayout>(R.id.flFreeJoinOnLooker)
            ?: throw NullPointerException("Missing required view with ID: flFreeJoinOnLooker")
        val hostAvatar = view.findViewById<CircleImageView>(R.id.hostAvatar)
            ?: throw NullPointerException("Missing required view with ID: hostAvatar")
        val imgAvatar = view.findViewById<CircleImageView>(R.id.img_avatar)
            ?: throw NullPointerException("Missing required view with ID: imgAvatar")
        val imgGuest = view.findViewById<ImageView>(R.id.imgGuest)
            ?: throw NullPointerException("Missing required view with ID: imgGuest")
        val linGuest = view.findViewById<LinearLayout>(R.id.linGuest)
            ?: throw NullPointerException("Missing required view with ID: linGuest")
        val linHost = view.findViewById<LinearLayout>(R.id.linHost)
            ?: throw NullPointerException("Missing required view with ID: linHost")
        val refuseButton = view.findViewById<Button>(R.id.refuse_button)
            ?: throw NullPointerException("Missing required view with ID: refuseButton")
        val tvAddress = view.findViewById<TextView>(R.id.tvAddress)
            ?: throw NullPointerException("Missing required view with ID: tvAddress")
        val tvAge = view.findViewById<TextView>(R.id.tvAge)
            ?: throw NullPointerException("Missing required view with ID: tvAge")
        val tvDistance = view.findViewById<TextView>(R.id.tvDistance)
            ?: throw NullPointerException("Missing required view with ID: tvDistance")
        val tvExclusive = view.findViewById<TextView>(R.id.tv_exclusive)
            ?: throw NullPointerException("Missing required view with ID: tvExclusive")
        val tvHostSaid = view.findViewById<TextView>(R.id.tvHostSaid)
            ?: throw NullPointerException("Missing required view with ID: tvHostSaid")
        val tvHostSaidContent = view.findViewById<TextView>(R.id.tvHostSaidContent)
            ?: throw NullPointerException("Missing required view with ID: tvHostSaidContent")
        val tvInviteType = view.findViewById<TextView>(R.id.tvInviteType)
            ?: throw NullPointerException("Missing required view with ID: tvInviteType")
        val tvNickname = view.findViewById<TextView>(R.id.tvNickname)
            ?: throw NullPointerException("Missing required view with ID: tvNickname")
        val lantaRenAnim = view.findViewById<LottieAnimationView>(R.id.voice_room_anim)
            ?: throw NullPointerException("Missing required view with ID: lantaRenAnim")
        // The root is cast to ConstraintLayout, so the layout's top element must be a
        // ConstraintLayout.
        DialogOuterBlindDateSystemInviteGuestBinding(
            view as ConstraintLayout, animaExclusive, avatarBg, clExclusiveTag, flDialog,
            flFreeJoinOnLooker, hostAvatar, imgAvatar, imgGuest, linGuest, linHost, refuseButton,
            tvAddress, tvAge, tvDistance, tvExclusive, tvHostSaid, tvHostSaidContent, tvInviteType,
            tvNickname, lantaRenAnim
        )
    }

    /**
     * Read on first use; requireArguments throws if no arguments were set, and the cast fails if
     * the value under this key is not a SystemBlindDateInfo.
     */
    private val inviteInfo: SystemBlindDateInfo by createLazy {
        requireArguments().getSerializable("system_invite_info") as SystemBlindDateInfo
    }

    private var countdownDisposable: Disposable? = null

    /**
     * A per-instance object used only as the tag of the dismiss request.
     */
    private val requestTagSource = Any()


    override fun onStart() {
        super.onStart()
        countdownDisposable?.dispose()
        // Ticks once per second and closes the dialog after 15 seconds
        countdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // interval(0, 1000) emits 0 at once and then counts up each second, so ticks 0 to
                // 14 do nothing and tick 15 arrives after about 15 seconds.
                if (it.toInt() >= 15) {
                    // Disposed before dismiss() so later ticks cannot call dismiss() again.
                    countdownDisposable?.dispose()
                    dismiss()
                }
            })
    }

    /**
     * Because the count starts again from 0, a dialog shown for 10 seconds, sent to the background
     * and then shown again gets a full 15 seconds once more.
     */
    override fun onStop() {
        // The countdown is restarted by onStart when the dialog becomes visible again.
        countdownDisposable?.dispose()
        super.onStop()
    }

    /**
     * The given inflater and container are ignored because the cached binding already holds the
     * inflated view.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {

        return viewBinding.root
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Must be set in onCreate, before the dialog is built, for the no-title full-screen style
        // to apply.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    /**
     * Runs on every close path (either button, an outside tap, or the countdown), so each path
     * sends one dismiss request.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        countdownDisposable?.dispose()
        // The response is parsed as a plain BaseJsonEvent and nothing here reads it.
        val request = JsonEventRequest(requestTagSource, BaseJsonEvent::class.java)
        val requestData = request.requestData
        requestData.addQueryData("type", "other")
        requestData.setRequestUrl(ApiUrls.SYSTEM_INVITE_DISMISS_URL)
        request.enqueue()
    }


    /**
     * Fills the card from inviteInfo and then wires both buttons.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val binding = viewBinding
        // All profile binding is skipped when the fragment has no context, but the click listeners
        // below are still set.
        context?.let {
            // Only the exact value "MAN" picks the first set of images and label; every other
            // value uses the second set.
            if (inviteInfo.inviteUserInfo.sex == "MAN") {
                binding.imgGuest.setImageResource(R.drawable.dialog_man_guest_bg)
                binding.tvInviteType.text = "男嘉宾"
                binding.avatarBg.setImageResource(R.drawable.dialog_system_invite_man_avatar_bg)
            } else {
                binding.imgGuest.setImageResource(R.drawable.dialog_woman_guest_bg)
                binding.tvInviteType.text = "女嘉宾"
                binding.avatarBg.setImageResource(R.drawable.dialog_system_invite_woman_avatar_bg)
            }

            // A privacy-tagged room shows the exclusive tag and hides both the guest row and the
            // guest image; any other tag does the reverse.
            val isPrivacy = inviteInfo.liveInviteInfo.tag == "ROOM_TAG_PRIVACY"
            binding.clExclusiveTag.visibility = if (isPrivacy) View.VISIBLE else View.GONE
            binding.linGuest.visibility = if (isPrivacy) View.GONE else View.VISIBLE
            binding.imgGuest.visibility = if (isPrivacy) View.GONE else View.VISIBLE

            Glide.with(it).load(inviteInfo.inviteUserInfo.avatar).into(binding.imgAvatar)
            binding.tvNickname.text = inviteInfo.inviteUserInfo.name
            binding.tvAge.text = "${inviteInfo.inviteUserInfo.age}岁"
            // The "province | city" form is used only when both parts are non-empty; for example,
            // province "A" with an empty city shows the fixed placeholder text.
            binding.tvAddress.text = if (inviteInfo.inviteUserInfo.province.isNotEmpty() && inviteInfo.inviteUserInfo.city.isNotEmpty()) "${inviteInfo.inviteUserInfo.province} | ${inviteInfo.inviteUserInfo.city}" else "位置"
            binding.tvDistance.text = "距你： ${inviteInfo.inviteUserInfo.distance}"

            Glide.with(it).load(inviteInfo.liveInviteInfo.avatar).into(binding.hostAvatar)
            // The label in front of the host's message depends on the host's sex, using the same
            // "MAN" check as for the guest.
            if (inviteInfo.liveInviteInfo.sex == "MAN") {
                binding.tvHostSaid.text = "月老说: "
            } else {
                binding.tvHostSaid.text = "红娘说: "
            }
            binding.tvHostSaidContent.text = inviteInfo.liveInviteInfo.desc
        }



        // The listener is read at tap time, so it must be set by then.
        CommonUtils.setOnClickListener(binding.refuseButton) {
            // The listener runs before dismiss(), so it still sees the dialog in place.
            clickListener.onRefuseClick()
            dismiss()
        }

        // Works like refuse but calls the onlooker callback.
        CommonUtils.setOnClickListener(binding.flFreeJoinOnLooker) {
            clickListener.onJoinOnlookerClick()
            dismiss()
        }

    }

    /**
     * The parent of the fragment's root view is the dialog's outer container.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        val view = view?.parent as View
        // Makes the container behind the card transparent and turns any tap on it into a close.
        view.setBackgroundColor(Color.TRANSPARENT)
        CommonUtils.setOnClickListener(view) {
            // dismiss() triggers onDismiss, which enqueues the dismiss request.
            dismiss()
        }
    }

}
