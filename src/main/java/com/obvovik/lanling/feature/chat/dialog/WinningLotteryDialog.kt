/*
 * Shows a non-cancellable full-screen prize dialog built from a LuckDrawEvent passed in the
 * arguments. onCreate sets the style. onCreateView inflates the layout and fills binding.
 * onViewCreated reads the event to load the prize icon, choose the title and record prizeType. The
 * tap handler on subtitleText reads prizeType at tap time: for "entity" prizes it opens
 * ShippingAddressActivity, and for any other type it dismisses the dialog.
 */
package com.obvovik.lanling.feature.chat.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import e.i0.app.init.ActivityHolder
import app.databinding.FrameTextBinding
import app.base.dialog.PriorityDialogFragment
import com.bumptech.glide.Glide
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.intimacy.LuckDrawEvent
import com.obvovik.lanling.feature.chat.activity.ShippingAddressActivity
import com.obvovik.lanling.router.Router

internal class WinningLotteryDialog : PriorityDialogFragment() {
    class Tag

    var binding: FrameTextBinding? = null
    /**
     * Precondition: the arguments hold a LuckDrawEvent under "luckDrawData". The cast is evaluated
     * lazily, on first use in onViewCreated.
     */
    private val luckDrawEvent: LuckDrawEvent by lazy {
        arguments?.getSerializable("luckDrawData") as LuckDrawEvent
    }
    /**
     * Starts as "point", so every value other than "entity" takes the dismiss branch.
     * onViewCreated overwrites it with the event's type.
     */
    var prizeType: String = "point"

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps do not close the dialog, so a tap on subtitleText is the
        // only way out.
        dialog?.setCancelable(false)

        // This is registered before prizeType is assigned below. That works because the lambda
        // reads the field when tapped, not when it is created.
        binding?.subtitleText?.setOnClickListener { v ->
            if (prizeType == "entity") {
                Router.getInstance()
                val hostActivity = activity
                val intent = Intent(hostActivity, ShippingAddressActivity::class.java)
                // The dialog stays open in this branch. If the fragment is detached, activity is
                // null and nothing is started.
                hostActivity?.startActivity(intent)
            } else {
                dismiss()
            }
        }
        luckDrawEvent.run {
            binding?.run {
                // Loading with the application context means the image request is not tied to this
                // dialog's lifecycle.
                Glide.with(ActivityHolder.getInstance().app).load(prizeIcon).into(iconImage)
                prizeType = type
                // The title has one fixed text for "entity" prizes and another for every other
                // type.
                if (type == "entity") {
                    titleText.text = "请填写收货地址，领取奖品"
                } else {
                    titleText.text = "已放入你的背包"
                }
                priceText.text = "恭喜获得「$prizeName」"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.winning_lottery_dialog, container, false)
        // Every child view is required; the first one that is missing is reported
        val missingId: String
        val iconImage = view.findViewById<ImageView>(R.id.imgAward)
        if (iconImage != null) {
            val titleText = view.findViewById<TextView>(R.id.tvDes)
            if (titleText != null) {
                val subtitleText = view.findViewById<TextView>(R.id.tvSuer)
                if (subtitleText != null) {
                    val priceText = view.findViewById<TextView>(R.id.tvTitle)
                    if (priceText != null) {
                        // The cast requires the root element of the layout to be a FrameLayout, or
                        // it throws ClassCastException.
                        val newBinding = FrameTextBinding(view as FrameLayout, iconImage, titleText, subtitleText, priceText)
                        binding = newBinding
                        return newBinding.root
                    }
                    missingId = "tvTitle"
                } else {
                    missingId = "tvSuer"
                }
            } else {
                missingId = "tvDes"
            }
        } else {
            missingId = "imgAward"
        }
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate, before the dialog is built, for the no-title style and theme
        // to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }
}
