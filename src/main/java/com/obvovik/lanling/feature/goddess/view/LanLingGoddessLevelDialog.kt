/*
 * Shows a full-screen, dimmed, title-less dialog whose title image is picked from the
 * "key_goddess_level" string in its arguments. The order of work is fixed: onCreate sets the
 * style, onCreateView inflates the layout, and the view-created callback fills the image and wires
 * the close and rules buttons. The arguments must therefore be set before the fragment is shown.
 */
package com.obvovik.lanling.feature.goddess.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.router.Router
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils

class LanLingGoddessLevelDialog : PriorityDialogFragment() {

    companion object {
        val TAG: String = LanLingGoddessLevelDialog::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lanling_goddess_level_dialog, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Made non-cancelable so a back press does not close it, which leaves the close button
        // below as the way this dialog dismisses itself.
        dialog?.setCancelable(false)
        val bundle = arguments
        // Only "core", "primary" and "common" change the image; a missing argument or any other
        // value keeps the image the layout already has.
        var type = bundle?.getString("key_goddess_level")

        // The title image depends on the goddess level passed in the arguments
        when (type) {
            "core" -> {
                val imageView = this.view?.findViewById<ImageView>(com.obvovik.lanling.R.id.image_content)
                imageView!!.setImageResource(R.drawable.title_core_goddess)
            }
            "primary" -> {
                val imageView = this.view?.findViewById<ImageView>(com.obvovik.lanling.R.id.image_content)
                imageView!!.setImageResource(R.drawable.title_basic_goddess)
            }
            "common" -> {
                val imageView = this.view?.findViewById<ImageView>(com.obvovik.lanling.R.id.image_content)
                imageView!!.setImageResource(R.drawable.title_basic_girl)
            }
        }

        CommonUtils.setOnClickListener(this.view?.findViewById<View>(com.obvovik.lanling.R.id.close)!!) {
            dismiss()
        }
        CommonUtils.setOnClickListener(this.view?.findViewById<View>(com.obvovik.lanling.R.id.show_rules)!!) {
            // The context is used only while the fragment is attached, so a click after detaching
            // does nothing; the dialog itself stays open.
            context?.also { ctx ->
                Router.getInstance().openGoddessInfo(ctx)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, or the full-screen dim theme
        // would not apply to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }
}
