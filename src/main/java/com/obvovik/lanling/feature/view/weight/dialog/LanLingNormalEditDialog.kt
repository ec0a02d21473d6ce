/*
 * Shows a text-input dialog. Its title, optional subtitle, input hint and two button labels come
 * from the arguments, and results go to the single EditDialogListener set through
 * setOnCheckedChangeListener. The primary button hands the trimmed input to onPrimary, the
 * secondary button calls onSecondary, and both the close icon and a cancel report onDismiss; each
 * button then dismisses. The listener lives only in a field, so it must be set before a button is
 * clicked, and it is null again after the system recreates the fragment.
 */
package com.obvovik.lanling.feature.view.weight.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.obvovik.lanling.R

import app.util.CommonUtils
import app.base.dialog.PriorityDialogFragment

class LanLingNormalEditDialog : PriorityDialogFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.lanling_normal_edit_dialog, container, false)
    }

    /**
     * Callbacks are skipped silently while this is null.
     */
    private var listener: EditDialogListener? = null

    /** The close icon shows when the arguments ask for it, under the key the other normal dialogs use. */
    private val needCloseIcon: Boolean get() = arguments?.getBoolean("key_dialog_need_close_icon") ?: false

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val title = arguments?.getString(Keys.KEY_TITLE) ?: ""
        val subtitle = arguments?.getString(Keys.KEY_SUBTITLE) ?: ""
        val hint = arguments?.getString(Keys.KEY_HINT) ?: ""
        val positiveText = arguments?.getString(Keys.KEY_POSITIVE_TEXT)
        val negativeText = arguments?.getString(Keys.KEY_NEGATIVE_TEXT)
        val contentGravity = arguments?.getInt(Keys.KEY_CONTENT_GRAVITY)

        view?.findViewById<ImageView>(R.id.close)?.visibility = if (needCloseIcon) View.VISIBLE else View.GONE

        // Asks the Dialog object itself not to be cancelled. If a cancel still happens, onCancel
        // below forwards it to onDismiss.
        dialog?.setCancelable(false)

        view.findViewById<TextView>(R.id.title).text = title

        val subtitleTextView: TextView? = view?.findViewById(R.id.subtitle)
        if (TextUtils.isEmpty(subtitle)) {
            subtitleTextView?.visibility = View.GONE
        } else {
            subtitleTextView?.visibility = View.VISIBLE
            subtitleTextView?.text = subtitle
        }

        view.findViewById<EditText>(R.id.hint).hint = hint
        // The positive text goes on the secondary button and the negative text on the primary one.
        // Each button is hidden when its label is null or empty.
        view.findViewById<Button>(R.id.secondary_button).text = positiveText
        view.findViewById<Button>(R.id.primary_button).text = negativeText

        view.findViewById<Button>(R.id.secondary_button).visibility = when {
            positiveText.isNullOrEmpty() -> View.GONE
            else -> View.VISIBLE
        }

        view.findViewById<Button>(R.id.primary_button).visibility = when {
            negativeText.isNullOrEmpty() -> View.GONE
            else -> View.VISIBLE
        }

        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.primary_button)) {
            // trim removes leading and trailing whitespace, so "  abc " arrives as "abc" and an
            // all-space entry arrives as "".
            listener?.onPrimary(
                view.findViewById<EditText>(R.id.hint).text.trim().toString()
            )
            dismiss()
        }

        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.secondary_button)) {
            listener?.onSecondary()
            dismiss()
        }

        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.close)) {
            // dismiss() does not run onCancel, so onDismiss is reported once here.
            listener?.onDismiss()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDismiss()
    }

    interface EditDialogListener {
        fun onPrimary(text: String)
        fun onSecondary()
        fun onDismiss()
    }

    /**
     * Leaves only onPrimary to implement; the other two callbacks default to doing nothing.
     */
    abstract class EditDialogListenerAdapter : EditDialogListener {
        override fun onSecondary() {}

        override fun onDismiss() {}
    }

    /**
     * Argument keys read when the view is filled. The title and subtitle keys use the same strings
     * as LanLingNormalDialog2.Keys.
     */
    object Keys {
        const val KEY_TITLE: String = "key_dialog_title"

        const val KEY_SUBTITLE: String = "key_dialog_subtitle"

        const val KEY_NEGATIVE_TEXT: String = "key_dialog_negative_text"

        const val KEY_POSITIVE_TEXT: String = "key_dialog_positive_text"

        const val KEY_HINT: String = "key_dialog_hint"

        const val KEY_CONTENT_GRAVITY: String = "key_dialog_content_gravity"
    }

    /**
     * Stores the listener used by every button and by onCancel; passing null turns all callbacks
     * off.
     */
    fun setOnCheckedChangeListener(listener: EditDialogListener?) {
        this.listener = listener
    }

    companion object {
        val TAG: String = LanLingNormalEditDialog::class.java.simpleName
    }
}
