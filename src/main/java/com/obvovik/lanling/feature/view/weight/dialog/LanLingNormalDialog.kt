/*
 * Shows a modal dialog with a title, an optional subtitle, content text, up to two buttons and a
 * close icon. The companion's overloads all funnel into showByResId or the full showByText. Those
 * pack the strings and the content gravity into the arguments Bundle, attach a DialogListener to
 * the new instance and show it under TAG. Once the view exists, the fragment reads the Bundle back
 * and hides an empty subtitle, content or button. It then wires each button and the close icon to
 * call the listener before dismiss().
 */
package com.obvovik.lanling.feature.view.weight.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.FragmentManager
import app.base.dialog.PriorityDialogFragment
import app.room.effect.TextViewUtil
import app.util.CommonUtils
import com.obvovik.lanling.R

/**
 * LanLingNormalDialog
 * 默认带着 title，主标题，可点击的链接
 */
class LanLingNormalDialog : PriorityDialogFragment() {
    companion object {
        val TAG = LanLingNormalDialog::class.java.simpleName

        /**
         * The key names cross over: text stored under KEY_POSITIVE ends up on the secondary
         * button, and text under KEY_NEGATIVE ends up on the primary button.
         */
        private const val KEY_TITLE = "key_dialog_title"
        private const val KEY_SUBTITLE = "key_dialog_subtitle"
        private const val KEY_CONTENT = "key_dialog_content"
        private const val KEY_POSITIVE = "key_dialog_positive_text"
        private const val KEY_NEGATIVE = "key_dialog_negative_text"
        private const val KEY_CONTENT_GRAVITY = "key_dialog_content_gravity"

        /**
         * Same as the full showByResId but always cancelable, so the close icon stays visible.
         */
        fun showByResId(fragmentManager: FragmentManager, titleResId: Int, messageResId: Int, positiveResId: Int, negativeResId: Int,
                        callback: DialogListener?, gravity: Int) =
            showByResId(fragmentManager, titleResId, messageResId, positiveResId, negativeResId, callback, gravity, true)

        /**
         * Resource variant: positiveRes is stored under KEY_POSITIVE, so it labels the secondary
         * button and fires onSecondaryClick, while negativeRes labels the primary button and fires
         * onPrimaryClick.
         */
        fun showByResId(
                fragmentManager: FragmentManager,
                titleRes: Int,
                contentRes: Int,
                positiveRes: Int,
                negativeRes: Int,
                listener: DialogListener?,
                gravity: Int = Gravity.CENTER,
                cancelAble: Boolean = true,
        ) {
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, CommonUtils.getStringRes(titleRes))
            bundle.putString(KEY_CONTENT, CommonUtils.getStringRes(contentRes))
            bundle.putString(KEY_POSITIVE, CommonUtils.getStringRes(positiveRes))
            bundle.putString(KEY_NEGATIVE, CommonUtils.getStringRes(negativeRes))
            bundle.putInt(KEY_CONTENT_GRAVITY, gravity)
            val dialog = LanLingNormalDialog()
            dialog.arguments = bundle
            dialog.setOnCheckedChangeListener(listener)
            // Here isCancelable only decides whether the close icon appears, because the view step
            // turns off the Dialog's own cancelling.
            dialog.isCancelable = cancelAble
            dialog.show(fragmentManager, TAG)
        }

        fun show(fm: FragmentManager, title: String, content: String, secondaryText: String, primaryText: String,
                 listener: DialogListener?, gravity: Int = Gravity.CENTER, cancelAble: Boolean = true) =
            showByText(fm, title, content, secondaryText, primaryText, listener, gravity, cancelAble)

        /** show for callers that listen as positive (primary button), negative (secondary) and cancel (close). */
        fun show(fm: FragmentManager, title: String, content: String, secondaryText: String, primaryText: String,
                 listener: OnDialogClickListener, gravity: Int = Gravity.CENTER) {
            // Wraps the OnDialogClickListener in a new DialogListener on each call; cancelable is
            // fixed to true, so the close icon, and with it listener.onCancel, can be reached.
            showByText(fm, title, content, secondaryText, primaryText, object : DialogListener {
                override fun onPrimaryClick() = listener.onPositiveClick()
                override fun onSecondaryClick() = listener.onNegativeClick()
                override fun onCloseClick() = listener.onCancel()
            }, gravity, true)
        }

        /** showByText for callers that name the buttons: primaryBtn goes where secondaryText does (the secondary button) and
         *  secondaryBtn where primaryText does (the primary button, onPrimaryClick); positional callers keep the order. */
        fun showByText(fragmentManager: FragmentManager, title: String, content: String, primaryBtn: String, secondaryBtn: String,
                       listener: DialogListener?, gravity: Int = Gravity.CENTER) =
            showByText(fragmentManager, title, content, primaryBtn, secondaryBtn, listener, gravity, true)

        /** show with the buttons as left (secondary) and right (primary); okCb gets the clicks. */
        fun show(fm: FragmentManager, title: String, content: String, left: String, right: String, okCb: DialogListener?) =
            showByText(fm, title, content, left, right, okCb, Gravity.CENTER, true)

        /** showByText with the two buttons as btnText1 (secondary) and btnText2 (primary). */
        fun showByText(fm: FragmentManager, title: String, message: String, btnText1: String, btnText2: String, listener: DialogListener?) =
            showByText(fm, title, message, btnText1, btnText2, listener, Gravity.CENTER, true)

        fun showByText(fragmentManager: FragmentManager, title: String, content: String, secondaryText: String, primaryText: String,
                       listener: DialogListener?, cancelable: Boolean) =
            showByText(fragmentManager, title, content, secondaryText, primaryText, listener, Gravity.CENTER, cancelable)

        /**
         * The main text builder, where every text overload ends. Example: showByText(fm, "T", "C",
         * "No", "Yes", l) stores "No" under KEY_POSITIVE and "Yes" under KEY_NEGATIVE. The view
         * step flips them back, so "No" labels the secondary button and "Yes" labels the primary
         * one, whose click calls l.onPrimaryClick().
         */
        fun showByText(
                fragmentManager: FragmentManager,
                title: String,
                content: String,
                secondaryText: String,
                primaryText: String,
                listener: DialogListener?,
                gravity: Int = Gravity.CENTER,
                cancelAble: Boolean = true,
        ) {
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_CONTENT, content)
            bundle.putString(KEY_POSITIVE, secondaryText)
            bundle.putString(KEY_NEGATIVE, primaryText)
            bundle.putInt(KEY_CONTENT_GRAVITY, gravity)
            val dialog = LanLingNormalDialog()
            dialog.arguments = bundle
            dialog.setOnCheckedChangeListener(listener)
            dialog.isCancelable = cancelAble
            dialog.show(fragmentManager, TAG)
        }
    }

    /**
     * This is not saved in the arguments, so a fragment recreated by the system holds null here,
     * and every callback is then skipped through the safe calls.
     */
    private var listener: DialogListener? = null

    fun setOnCheckedChangeListener(listener: DialogListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the Dialog is built, which is why it sits in onCreate and not
        // after the view exists.
        setStyle(STYLE_NO_TITLE, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.lanling_normal_dialog, container, false)
    }


    /**
     * Binds the Bundle values to the inflated layout and wires the clicks; title, subtitle and
     * content fall back to empty strings when missing.
     */
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val title = arguments?.getString(KEY_TITLE) ?: ""
        val subtitle = arguments?.getString(KEY_SUBTITLE) ?: ""
        val content = arguments?.getString(KEY_CONTENT) ?: ""
        val primaryContent = arguments?.getString(KEY_POSITIVE)
        val secondaryContent = arguments?.getString(KEY_NEGATIVE)
        // getInt returns 0 for a missing key, so CENTER is used only when arguments itself is
        // null; both builders always store a gravity.
        val gravity = arguments?.getInt(KEY_CONTENT_GRAVITY) ?: Gravity.CENTER

        view.findViewById<ImageView>(R.id.close)
                ?.visibility = if (isCancelable) View.VISIBLE else View.GONE
        // Back press / outside touch never dismiss; only the close button does when cancelable
        dialog?.setCancelable(false)

        val remindTitleView = view.findViewById<TextView>(R.id.title)
        remindTitleView.text = title

        val subtitleView = view.findViewById<TextView>(R.id.subtitle)
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView?.visibility = View.VISIBLE
            subtitleView?.text = subtitle
        } else subtitleView?.visibility = View.GONE

        val contentView = view.findViewById<TextView>(R.id.content)
        if (!TextUtils.isEmpty(content)) {
            contentView?.visibility = View.VISIBLE
            contentView?.text = content
        } else contentView?.visibility = View.GONE
        // Runs after the plain text has been set, and even when content is empty, passing the same
        // content string together with the link color resource.
        TextViewUtil.setHtmlText(contentView, content, com.weldeto.haitangjiaoyou.R.color.common_link)
        // Looks up the same R.id.content view as contentView, typed as EmojiTextView, to apply the
        // requested gravity.
        view.findViewById<EmojiTextView>(R.id.content)
                .gravity = gravity
        // These crossed reads undo the crossed writes in the builders: KEY_POSITIVE text goes on
        // the secondary button and KEY_NEGATIVE text on the primary button.
        view.findViewById<Button>(R.id.secondary_button).text = primaryContent
        view.findViewById<Button>(R.id.primary_button).text = secondaryContent

        // A button with null or empty text is hidden, so passing "" for one side gives a
        // single-button dialog.
        view.findViewById<Button>(R.id.secondary_button).visibility =
                if (primaryContent.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<Button>(R.id.primary_button).visibility =
                if (secondaryContent.isNullOrEmpty()) View.GONE else View.VISIBLE

        val button = view.findViewById<Button>(R.id.primary_button)
        // Each handler calls the listener first and then dismiss(); dismiss() does not go through
        // onCancel, so onCloseClick fires only once per close-icon click.
        CommonUtils.setOnClickListener(button) {
            listener?.onPrimaryClick()
            dismiss()
        }
        val secondaryButton = view.findViewById<Button>(R.id.secondary_button)
        CommonUtils.setOnClickListener(secondaryButton) {
            listener?.onSecondaryClick()
            dismiss()
        }
        val close = view.findViewById<ImageView>(R.id.close)
        CommonUtils.setOnClickListener(close) {
            listener?.onCloseClick()
            dismiss()
        }

    }

    /**
     * Reports a cancel of the Dialog as onCloseClick, the same callback the close icon uses.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCloseClick()
    }

    interface DialogListener {
        fun onPrimaryClick()
        fun onSecondaryClick()
        fun onCloseClick()
    }

    /**
     * A callback shape with no default bodies; the only overload that accepts it is the show
     * overload that wraps it into a DialogListener.
     */
    interface OnDialogClickListener {
        fun onPositiveClick()
        fun onNegativeClick()
        fun onCancel()
    }

    /**
     * Lets callers override only the hooks they need: the two button clicks forward to open no-op
     * methods, and a close does nothing unless onCloseClick is overridden.
     */
    abstract class DialogListenerAdapter : DialogListener {
        override fun onPrimaryClick() {
            primaryTextClick()
        }

        override fun onSecondaryClick() {
            secondaryTextClick()
        }

        /** The primary button's text was clicked. */
        open fun primaryTextClick() {}

        /** The secondary button's text was clicked. */
        open fun secondaryTextClick() {}

        override fun onCloseClick() {

        }
    }
}
