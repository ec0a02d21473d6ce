/*
 * An activity that shows the report screen. After the app finishes starting, it lays out the view
 * and the toolbar and creates the report controller, which works on this activity. When destroyed,
 * it detaches the controller's text watcher from the report input field.
 */
package com.obvovik.lanling.feature.report.activity

import android.os.Bundle
import androidx.emoji.widget.EmojiEditText
import app.base.dialog.ToolbarActivity
import app.report.ui.ReportController
import com.weldeto.haitangjiaoyou.R

class ReportActivity : ToolbarActivity() {

    var reportController: ReportController? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_report)
        initToolbar()
        reportController = ReportController(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        reportController?.let {
            // The safe call skips removal when the field is not found. Removing the watcher stops
            // it from holding on to the controller after the activity is gone.
            it.activity.findViewById<EmojiEditText>(com.obvovik.lanling.R.id.reportEdit)?.removeTextChangedListener(it.textWatcher)
        }
    }

}
