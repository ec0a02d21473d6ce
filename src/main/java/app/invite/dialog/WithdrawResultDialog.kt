/*
 * Shows the outcome of a withdrawal in a non-cancelable, full-screen dimmed dialog. The secondary
 * constructor stores the result code and message in the fragment arguments, and the two properties
 * read them back on every access. When the view is ready, the message fills the content text, and
 * the code picks the title text and the top image. The negative button logs the click and
 * dismisses the dialog.
 */
package app.invite.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.DialogFragment
import app.track.ClickTracker
import app.base.dialog.PriorityDialogFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id

/**
 * Result of a withdrawal: [resultType] 1 is success, 2 is failure, 3 is an accepted application.
 */
class WithdrawResultDialog() : PriorityDialogFragment() {
    /**
     * Keeping the values in arguments rather than fields lets them survive the framework
     * re-creating the fragment through the no-argument constructor.
     */
    constructor(resultType: Int, contentStr: String) : this() {
        arguments = Bundle().apply { putInt("resultType", resultType); putString("contentStr", contentStr) }
    }

    /**
     * requireArguments throws when no bundle was set, which is the case when only the no-argument
     * constructor was used.
     */
    val resultType: Int get() = requireArguments().getInt("resultType")
    /**
     * A missing or null string becomes empty text rather than null.
     */
    private val contentStr: String get() = requireArguments().getString("contentStr").orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.invite_withdraw_result_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        requireView().findViewById<EmojiTextView>(R.id.content).text = contentStr

        // Any code other than 1, 2 or 3 falls through with no branch, so the layout's own title
        // and image stay as inflated; for example, 0 shows the default title.
        when (resultType) {
            1 -> {
                requireView().findViewById<TextView>(R.id.title).text = "提现成功"
                requireView().findViewById<ImageView>(R.id.ivTopBg)
                    .setImageResource(R.drawable.ic_invite_withdraw_success)
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.title).text = "提现失败"
                requireView().findViewById<ImageView>(R.id.ivTopBg)
                    .setImageResource(R.drawable.ic_invite_withdraw_fail)
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.title).text = "申请成功"
                // GONE rather than INVISIBLE, so the image gives up its space and the dialog
                // shrinks for code 3.
                requireView().findViewById<ImageView>(R.id.ivTopBg).visibility = View.GONE
            }
        }
        requireView().findViewById<Button>(R.id.negative_button).setOnClickListener {
            onCloseClick(
                it
            )
        }
    }

    private fun onCloseClick(view: View) {
        ClickTracker.trackClick(view)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }


}
