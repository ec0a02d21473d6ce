/*
 * Shows a full-screen dimmed dialog with a close button and a debounced check-rule link handled by
 * NotAccessSettingsClickListener. onCreate sets the style before onCreateView inflates the layout,
 * and onViewCreated wires both clicks.
 */
package app.sollatix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.FragmentManager
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.sollatix.fragment.NotAccessSettingsClickListener
import app.track.ClickTracker

class SollatixNotAccessDialog : PriorityDialogFragment() {

    companion object {
        val TAG: String = SollatixNotAccessDialog::class.java.simpleName

        @JvmStatic
        fun onCloseClick(dialog: SollatixNotAccessDialog, view: View) {
            // The tap is tracked before dismissal, so the click is recorded even though the dialog
            // then goes away.
            ClickTracker.trackView(view)
            dialog.dismiss()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_sollatix_not_access, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, for STYLE_NO_TITLE and the
        // full-screen dim theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageButton>(LanlingR.id.close).setOnClickListener { v ->
            onCloseClick(this, v)
        }

        // Debounced: repeated taps within 1000 ms are ignored
        view.findViewById<View>(LanlingR.id.checkRule).run {
            CommonUtils.setOnClickListener(this, 1000, NotAccessSettingsClickListener(this@SollatixNotAccessDialog))
        }
    }

    var lastClickTime = 0L

    /**
     * Adds nothing beyond PriorityDialogFragment.show.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

}
