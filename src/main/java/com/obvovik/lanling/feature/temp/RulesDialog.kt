/*
 * A full-screen dialog with a dimmed background that shows the new-year rules layout. Tapping the
 * background view closes it.
 */
package com.obvovik.lanling.feature.temp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.util.CommonUtils.onClick
import app.base.dialog.PriorityDialogFragment
import com.weldeto.haitangjiaoyou.R
import kotlinx.android.synthetic.main.new_year_activity_rules_dialog.*

class RulesDialog : PriorityDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_year_activity_rules_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because DialogFragment only applies it if it is set before
        // the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        isFullScreenBackground = true
        // Tapping the background dismisses the dialog.
        background.onClick {
            dismiss()
        }
    }
}
