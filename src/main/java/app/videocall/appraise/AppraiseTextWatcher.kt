/*
 * Counts the characters in the appraisal text box on every edit and passes that count to the
 * dialog's word counter label.
 */
package app.videocall.appraise

import app.dialog.list.text.SimpleTextWatcher

class AppraiseTextWatcher(val dialog: BeautyAppraiseDialog) : SimpleTextWatcher() {

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence returns early and leaves the counter showing its previous value.
        sequence ?: return

        val length = sequence.length
        BeautyAppraiseDialog.updateWordsNum(dialog, length)

    }
}
