/*
 * Copies each edit of the publish text into the model and invalidates the options menu when the
 * change starts at offset 0.
 */
package app.moment.feed.list

import app.dialog.list.text.SimpleTextWatcher

class SearchTextWatcher(private val host: PublishViewController) : SimpleTextWatcher() {

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (start == 0) host.activity.invalidateOptionsMenu()
        host.publishModel.text = sequence.toString()
    }
}
