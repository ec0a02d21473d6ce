/*
 * Sets up the feedback submission screen after app init: light status bar, layout, toolbar, then a
 * FeedbackSubmitController bound to this activity. On destroy it detaches the controller's text
 * watcher from the feedback edit field.
 */
package com.obvovik.lanling.feature.feedback.activity.submit

import android.os.Bundle

import androidx.emoji.widget.EmojiEditText

import app.base.dialog.ToolbarActivity
import feedback.submit.FeedbackSubmitController
import com.weldeto.haitangjiaoyou.R

/**
 * 意见反馈提交页面
 */
class FeedbackSubmitActivity : ToolbarActivity() {
    private var presenter: FeedbackSubmitController? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.feedback_submit_activity)
        initToolbar()
        presenter = FeedbackSubmitController(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null until onCreateSafelyAfterAppFinishInit has run, so nothing is detached if creation
        // never reached that point.
        presenter?.let {
            (it.activity.findViewById<EmojiEditText>(com.obvovik.lanling.R.id.feedbackEdit)).removeTextChangedListener(it.textWatcher)
        }
    }
}
