/*
 * A dialog fragment that shows a title and an HTML body, and that the back key does not cancel.
 * Callers must set title and content before showing it, because the view callback copies them into
 * the layout only once.
 */
package com.obvovik.lanling.feature.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import app.room.effect.TextViewUtil
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R

class LanLingScrollTextDialog : PriorityDialogFragment() {
    companion object {
        val TAG = LanLingScrollTextDialog::class.simpleName
    }

    /**
     * These are plain properties, not fragment arguments, and they are read only when the view is
     * set up, so changing them after that has no visible effect.
     */
    var title = ""
    var content = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lanling_scroll_text_dialog, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, bundle: Bundle?) {
        // With the dialog not cancelable, the close view's dismiss() is the only way out that the
        // dialog offers.
        dialog?.setCancelable(false)

        view.findViewById<TextView>(com.obvovik.lanling.R.id.title).text = title
        view.findViewById<TextView>(com.obvovik.lanling.R.id.content).let { TextViewUtil.setHtmlText(it, content, R.color.common_link) }
        CommonUtils.setOnClickListener(view.findViewById<View>(com.obvovik.lanling.R.id.close)) {
            dismiss()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // setStyle has to run in onCreate, before the dialog is built, for the full-screen dim
        // style to apply.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }
}
