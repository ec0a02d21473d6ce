/*
 * Shows the second-stage open dialog. It uses the same layout as the first-open dialog, swaps in a
 * different background, and displays a time window built from the "startTime" and "endTime" string
 * arguments. The dialog cannot be cancelled. The close button only dismisses it, and the receive
 * button opens safe mode through Router and then dismisses.
 */
package com.obvovik.lanling.feature.goddess.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.CommonUtils
import app.core.module.databinding.GoddessOpenDialogBinding
import app.base.dialog.PriorityDialogFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.router.Router
import app.util.ext.crash

class GoddessSecondOpenDialogFragment : PriorityDialogFragment() {
    private lateinit var binding: GoddessOpenDialogBinding
    /**
     * getString returns null when the key is absent, and the template below then prints "null".
     * For example, with no arguments the text reads "null-null".
     */
    private val startTime by crash { arguments?.getString("startTime") }
    private val endTime by crash { arguments?.getString("endTime") }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GoddessOpenDialogBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        isCancelable = false
        binding.apply {
            // The layout is shared with GoddessFirstOpenDialogFragment, so the background is
            // replaced here to tell the two apart.
            imgBg.setImageResource(R.drawable.goddess_second_open_dialog_bg)
            tvTime.text = "$startTime-$endTime"

            CommonUtils.setOnClickListener(imgClose) { dismiss() }
            CommonUtils.setOnClickListener(tvReceive) {
                // requireContext throws if the fragment is no longer attached. The click handler
                // relies on the dialog still being shown.
                Router.getInstance().openSafeMode(requireContext())
                dismiss()
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog window exists.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    companion object
}
