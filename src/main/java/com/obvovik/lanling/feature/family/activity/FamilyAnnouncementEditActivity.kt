/*
 * Edits a family announcement and shows a live character counter. The watcher calls
 * updateIndicator on each text change, which enables the submit button only when text is present
 * and shows the current length against a fixed 300. FamilyAnnouncementSubmitClick does the
 * submitting, and FamilyAnnouncementEditEventHandler handles events for this screen. Any text
 * passed in "key_family_announcement" is set after the watcher is attached, so the counter and
 * button reflect it at once.
 */
package com.obvovik.lanling.feature.family.activity

import android.app.ProgressDialog
import android.os.Bundle
import family.event.FamilyAnnouncementEditEventHandler
import app.base.dialog.ToolbarActivity
import app.dialog.list.text.SimpleTextWatcher
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import kotlinx.android.synthetic.main.family_announcement_edit_activity.*

/**
 * 家族公告编辑页面
 */
class FamilyAnnouncementEditActivity : ToolbarActivity() {
    val requestTag = Any()

    var progressDialog: ProgressDialog? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()

        setContentView(R.layout.family_announcement_edit_activity)
        initToolbar()
        setTitle(getString(R.string.family_announcement_title))

        edit_text.hint = getString(R.string.family_announcement_edit_text_hint)
        // The counter starts at 0 of 300 before any text is set.
        indicator.text = getString(R.string.family_announcement_edit_text_indicator, "0", "300")
        edit_text.addTextChangedListener(textWatcher)

        CommonUtils.setOnClickListener(button, FamilyAnnouncementSubmitClick(this))

        AppEventBus.bindContainerAndHandler(this, FamilyAnnouncementEditEventHandler(this))

        intent.getStringExtra("key_family_announcement")?.let {
            edit_text.setText(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        edit_text?.run { removeTextChangedListener(textWatcher) }
    }

    fun showLoading() {
        progressDialog = ProgressDialog(this).apply {
            setMessage(CommonUtils.getStringRes(R.string.common_loading_please_wait))
            show()
        }
    }

    // Created once per activity instance, so the same watcher object is added in onCreate and
    // removed in onDestroy.
    val textWatcher = EditTextWatcher()

    inner class EditTextWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateIndicator(s)
        }
    }

    companion object {
        fun FamilyAnnouncementEditActivity.updateIndicator(s: CharSequence?) {
            // Example: empty text disables the button and shows 0 of 300; text of length 12
            // enables it and shows 12 of 300.
            button.isEnabled = !s.isNullOrEmpty()
            indicator.text = getString(
                    R.string.family_announcement_edit_text_indicator,
                    s?.length.toString(),
                    "300"
            )
        }
    }


}
