/*
 * Shows a full-screen dialog that cannot be cancelled. The dialog displays the time window taken
 * from a serialized GoddessWeekTaskOpenPushData argument. The close button only dismisses the
 * dialog. The receive button opens safe mode through Router and then dismisses.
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
import com.obvovik.lanling.feature.goddess.model.GoddessWeekTaskOpenPushData
import com.obvovik.lanling.router.Router
import app.util.ext.crash

class GoddessFirstOpenDialogFragment : PriorityDialogFragment() {
    private lateinit var binding: GoddessOpenDialogBinding
    /**
     * Read from the "goddessTaskOpenData" argument on first access. If the argument is absent, the
     * non-null cast throws.
     */
    private val taskOpenData by crash { arguments?.getSerializable("goddessTaskOpenData") as GoddessWeekTaskOpenPushData }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GoddessOpenDialogBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside touches cannot close the dialog, so the two buttons below are
        // the only ways out.
        isCancelable = false
        binding.apply {
            taskOpenData.apply {
                // Joins the two fields with a hyphen. For example, startTime "20:00" and endTime
                // "22:00" display as "20:00-22:00".
                tvTime.text = "$startTime-$endTime"

                CommonUtils.setOnClickListener(imgClose) { dismiss() }
                CommonUtils.setOnClickListener(tvReceive) {
                    Router.getInstance().openSafeMode(requireContext())
                    dismiss()
                }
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
        // The style is set in onCreate so that it is in place before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    companion object
}
