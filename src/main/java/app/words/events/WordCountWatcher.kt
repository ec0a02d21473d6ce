/*
 * Passes the full length of the watched text, not the size of the change, to
 * AddCommonWordsActivity on every edit. Null text is skipped.
 */
package app.words.events

import app.dialog.list.text.SimpleTextWatcher
import com.obvovik.lanling.feature.words.AddCommonWordsActivity

class WordCountWatcher(private val activity: AddCommonWordsActivity) : SimpleTextWatcher() {


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let {
            AddCommonWordsActivity.updateLengthDesc(activity, it.length)
        }
    }
}
