/*
 * Builds a LanLingNormalDialog from texts, content gravity, listeners and a cancelable flag; build
 * returns it, and show displays it at once under LanLingNormalDialog.TAG. Texts and gravity go
 * into the argument Bundle, while both listeners and the cancelable flag are set directly on the
 * dialog instance. Several property aliases share private fields crosswise: confirmText and
 * primaryText write negativeText, which is stored under "key_dialog_negative_text", and cancelText
 * and secondaryText write positiveText. Setters of the form setX return the builder so calls can
 * be chained.
 */
package app.dialog.builder

import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import app.base.dialog.PriorityDialogFragment
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

/**
 * Fluent builder, created only through create(). subtitle, cancelable and contentGravity are set
 * directly, dismissListener through setDismissListener; their defaults are empty, true, CENTER and
 * null.
 */
class NormalDialogBuilder private constructor() {
    var title: String = ""
        /**
         * For Java callers the accessors are named titleOf and titleTo; Kotlin code still uses
         * title.
         */
        @JvmName("titleOf") get
        @JvmName("titleTo") set
    var subtitle: String = ""
    var content: String = ""
        @JvmName("contentValue") get
        @JvmName("assignContent") set
    private var positiveText: String = ""
    private var negativeText: String = ""
    var cancelable = true
    /**
     * Another name for cancelable; for Java its setter is updateCancelable.
     */
    var isCancelable: Boolean
        get() = cancelable
        @JvmName("updateCancelable") set(value) { cancelable = value }
    var contentGravity: Int = Gravity.CENTER

    /** The content text. */
    var message: String
        get() = content
        set(value) {
            content = value
        }

    /** The primary (confirm) button's text. */
    var confirmText: String
        get() = negativeText
        set(value) {
            negativeText = value
        }

    /** The secondary (cancel) button's text. */
    var cancelText: String
        get() = positiveText
        set(value) {
            positiveText = value
        }
    /** The same texts as setPrimaryText / setSecondaryText, as properties. */
    var primaryText: String
        @JvmName("primaryTextValue") get() = negativeText
        @JvmName("assignPrimaryText") set(value) {
            negativeText = value
        }
    var secondaryText: String
        @JvmName("secondaryTextValue") get() = positiveText
        @JvmName("assignSecondaryText") set(value) {
            positiveText = value
        }
    /**
     * Null unless setButtonClickListener is called; passed to the dialog through
     * setOnCheckedChangeListener.
     */
    private var buttonClickListener: LanLingNormalDialog.DialogListener? = null
    private var dismissListener: PriorityDialogFragment.DismissListener? = null

    fun setDismissListener(listener: PriorityDialogFragment.DismissListener?): NormalDialogBuilder {
        dismissListener = listener
        return this
    }

    companion object {
        fun create(): NormalDialogBuilder {
            return NormalDialogBuilder()
        }
    }

    fun setContent(_content: String): NormalDialogBuilder {
        this.content = _content;
        return this;
    }

    fun setPrimaryText(_primaryText: String): NormalDialogBuilder {
        this.negativeText = _primaryText;
        return this;
    }

    fun setSecondaryText(_secondaryText: String): NormalDialogBuilder {
        this.positiveText = _secondaryText;
        return this;
    }

    fun setTitle(_title: String): NormalDialogBuilder {
        this.title = _title;
        return this;
    }


    fun setButtonClickListener(_onButtonClickedListener: LanLingNormalDialog.DialogListener): NormalDialogBuilder {
        this.buttonClickListener = _onButtonClickedListener
        return this
    }

    /**
     * Creates a new dialog from the current values on each call, so calling both build and show
     * yields two separate dialogs.
     */
    private fun utilBuild(): LanLingNormalDialog {
        val bundle = Bundle()
        bundle.putString("key_dialog_title", title)
        bundle.putString("key_dialog_subtitle", subtitle)
        bundle.putString("key_dialog_content", content)
        bundle.putString("key_dialog_positive_text", positiveText)
        bundle.putString("key_dialog_negative_text", negativeText)
        bundle.putInt("key_dialog_content_gravity", contentGravity)
        val dialog = LanLingNormalDialog()
        dialog.arguments = bundle
        dialog.setOnCheckedChangeListener(buttonClickListener)
        dialog.setOnDismissListener(dismissListener)
        // The flag is set on the instance rather than in the Bundle.
        dialog.isCancelable = cancelable
        return dialog
    }

    fun build(): LanLingNormalDialog {
        return utilBuild()
    }

    fun show(fragmentManager: FragmentManager) {
        val dialog = utilBuild()
        // Builds a fresh dialog and shows it under the shared TAG, so callers never hold a
        // reference to it.
        dialog.show(fragmentManager, LanLingNormalDialog.TAG)
    }
}
