/*
 * Shows a full-screen dialog that guides the user to withdraw. Each time it is shown, it logs an
 * analytics event whose show_type comes from a preference flag that is set on the first show.
 * Tapping ppt sets the girl_withdraw_guide preference, opens Task2Dialog on the current activity
 * and closes this dialog.
 */
package com.obvovik.lanling.feature.alvorix.task2.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.dialog.PriorityDialogFragment
import app.databinding.DialogFemaleGuideWithdrawBinding
import app.ext.viewBinding
import e.i0.app.init.ActivityHolder
import base.util.ext.BasicPreferences
import app.room.effect.logEvent
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils.onClick

class FemaleGuideWithdrawDialog : PriorityDialogFragment() {

    private val viewBindingLazy = viewBinding { DialogFemaleGuideWithdrawBinding.inflate(layoutInflater) }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBindingLazy.value.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    /**
     * The also block is attached only to the "normal" literal, so the flag is written only on the
     * branch where it was still false. On the first show it reads false, logs "normal" and saves
     * true; every later show reads true and logs "abnormal".
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 首次展示记为 normal，之后再展示记为 abnormal
        logEvent(
            "Female_system_qualified_initial",
            "show_type",
            if (BasicPreferences().getBoolean(
                    "show_withdraw_guide",
                    false
                )
            ) "abnormal" else "normal".also { _ ->
                BasicPreferences().edit().putBoolean(
                    "show_withdraw_guide",
                    true
                ).apply()
            }
        )
        viewBindingLazy.value.ppt.onClick {
            BasicPreferences().edit().putBoolean("girl_withdraw_guide", true).apply()
            // If no current activity is available, Task2Dialog is not shown, but this dialog still
            // closes.
            ActivityHolder.getInstance().activity?.let { activity ->
                Task2Dialog().show(activity.supportFragmentManager, "Task2Dialog")
            }
            close()
        }
    }
}
