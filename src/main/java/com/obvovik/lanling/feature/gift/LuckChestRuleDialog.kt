/*
 * Shows the lucky chest rule layout as a dialog fragment. The binding inflates it lazily,
 * onCreateView returns its root, and the close icon dismisses the dialog.
 */
package com.obvovik.lanling.feature.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.obvovik.lanling.R

import app.databinding.FrameTextGridBinding
import app.base.dialog.BaseFragment as BaseDialogFragment

class LuckChestRuleDialog : BaseDialogFragment() {
    /**
     * Inflated without a parent. Each of the nine child views is looked up, and any missing one
     * throws NullPointerException with its ID.
     */
    private val viewBinding: FrameTextGridBinding by lazy {
        val view =
            layoutInflater.inflate(
                R.layout.dialog_luck_chest_rule,
                null,
                false
            )
        val imgClose = view.findViewById<ImageView>(R.id.imgClose)
            ?: throw NullPointerException("Missing required view with ID: imgClose")
        val imgRuleBg = view.findViewById<ImageView>(R.id.imgRuleBg)
            ?: throw NullPointerException("Missing required view with ID: imgRuleBg")
        val tvFive = view.findViewById<TextView>(R.id.tvFive)
            ?: throw NullPointerException("Missing required view with ID: tvFive")
        val tvFour = view.findViewById<TextView>(R.id.tvFour)
            ?: throw NullPointerException("Missing required view with ID: tvFour")
        val tvOne = view.findViewById<TextView>(R.id.tvOne)
            ?: throw NullPointerException("Missing required view with ID: tvOne")
        val tvSeven = view.findViewById<TextView>(R.id.tvSeven)
            ?: throw NullPointerException("Missing required view with ID: tvSeven")
        val tvSix = view.findViewById<TextView>(R.id.tvSix)
            ?: throw NullPointerException("Missing required view with ID: tvSix")
        val tvThree = view.findViewById<TextView>(R.id.tvThree)
            ?: throw NullPointerException("Missing required view with ID: tvThree")
        val tvTwo = view.findViewById<TextView>(R.id.tvTwo)
            ?: throw NullPointerException("Missing required view with ID: tvTwo")
        // The root must be a FrameLayout or the cast throws ClassCastException. The arguments
        // follow the binding constructor's order, so swapping two TextViews here would swap them
        // without any error.
        val binding = FrameTextGridBinding(
            view as FrameLayout, imgClose, imgRuleBg, tvFive, tvFour, tvOne,
            tvSeven, tvSix, tvThree, tvTwo
        )
        binding
    }

    /**
     * Returning viewBinding.root is what first triggers the lazy inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses the binding's imgClose, the same view checked during inflation, so a tap on it runs
        // dismiss.
        viewBinding.imgClose.setOnClickListener {
            dismiss()
        }
    }
}
