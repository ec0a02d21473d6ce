/*
 * Shows a full-screen dimmed dialog with one message. Its confirm and close buttons both record
 * the click and dismiss. The companion's show reuses a dialog found under TAG or creates a new
 * one, stores the text in arguments, then either updates the visible text or shows the dialog.
 * onViewCreated reads the text back from the arguments when the view is built.
 */
package app.videocall.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.base.dialog.PriorityDialogFragment
import e.i0.app.init.ActivityHolder
import com.weldeto.haitangjiaoyou.R
import app.track.ClickTracker

class TimeLimitDialog : PriorityDialogFragment() {

    private fun onCloseClick(view: View?) {
        ClickTracker.trackViewClick(view)
        dismiss()
    }

    private fun onConfirmClick(view: View?) {
        ClickTracker.trackViewClick(view)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = getArguments()
        if (bundle != null) {
            // If the argument is missing, the layout's own text is left in place.
            bundle.getString(KEY_CONTENT)?.let {
                requireView().findViewById<TextView>(R.id.content).text = it
            }
        }
        requireView().findViewById<Button>(R.id.confirm).setOnClickListener { onConfirmClick(it) }
        requireView().findViewById<ImageView>(R.id.close_button).setOnClickListener { onCloseClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog window is created.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.av_funcitionality_time_limit_open_dialog, container, false)
    }

    companion object {
        val TAG: String = TimeLimitDialog::class.java.simpleName
        private const val KEY_CONTENT = "key_content"

        /**
         * A null content becomes an empty string, so the dialog still appears, with no text.
         */
        fun showDialog(content: String?) = show(content ?: "")

        fun show(content: String) {
            val hostActivity: FragmentActivity? =
                    ActivityHolder.getInstance().getActivity() as? FragmentActivity
            if (hostActivity != null) {
                // A finishing or destroyed activity is skipped, so no fragment transaction runs on
                // it.
                if (hostActivity.isFinishing || hostActivity.isDestroyed) return
                var args: Bundle = Bundle().apply { putString(KEY_CONTENT, content) }
                val function = hostActivity.supportFragmentManager.findFragmentByTag(TAG)
                val timeLimitDialog = function as? TimeLimitDialog ?: TimeLimitDialog()
                // Arguments are replaced even on a shown dialog, so a later view rebuild shows the
                // newest text.
                timeLimitDialog.arguments = args
                // The activity is the dismiss listener only if it implements DismissListener;
                // otherwise null is passed.
                timeLimitDialog.setOnDismissListener(hostActivity as? PriorityDialogFragment.DismissListener)
                // An already-added dialog gets its text updated in place rather than being shown
                // twice under the same tag.
                if (timeLimitDialog.isAdded) {
                    timeLimitDialog.view?.findViewById<TextView>(R.id.content)?.text = content
                } else {
                    timeLimitDialog.show(hostActivity.supportFragmentManager, TAG)
                }
            }
        }
    }
}
