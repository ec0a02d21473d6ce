/*
 * Shows a full-screen, dimmed, title-less dialog whose text comes from the "key_invite_tips"
 * argument, with a close button that tracks the click and dismisses it.
 */
package invite.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id as Ids
import app.base.dialog.PriorityDialogFragment
import app.track.ClickTracker

class InviteTipDialog : PriorityDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.invite_tip_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog and its view are created.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // A missing argument or argument bundle leaves the text empty.
        this.view?.findViewById<TextView>(Ids.tip_desc)!!.text = arguments?.getString("key_invite_tips", "") ?: ""
        // Back press and outside taps can also dismiss the dialog.
        dialog?.setCancelable(true)
        this.view?.findViewById<ImageView>(Ids.close)!!.setOnClickListener{
            ClickTracker.trackClick(it)
            dismiss()
        }
    }
}
