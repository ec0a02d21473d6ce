/*
 * Shows a full-screen dimmed dialog with one line of caller-supplied text and a close icon. The
 * caller sets content before the view exists. onViewCreated copies it into the text view, turns
 * off cancelling on the dialog, and wires the close icon to record the click and then dismiss.
 */
package app.vip.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR

/**
 * @name GoldCoinPackDialog
 */
class GoldCoinPackDialog : PriorityDialogFragment() {


    /**
     * Read once in onViewCreated, so it must be set before the dialog is shown; later changes do
     * not reach the screen.
     */
    var content: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_gold_coin_pack, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        view.findViewById<TextView>(LanlingR.id.tvContent).text = content
        requireView().findViewById<ImageView>(LanlingR.id.ivClose).setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        ClickTracker.trackClick(view)
        dismiss()
    }
}
