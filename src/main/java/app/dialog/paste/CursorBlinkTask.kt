/*
 * Flips the edit text's cursor visibility on each timer run and requests a redraw with
 * postInvalidate, which may be called off the UI thread.
 */
package app.dialog.paste

import com.obvovik.lanling.view.verficypassword.SeparatedEditText
import java.util.TimerTask

class CursorBlinkTask(
    private val editText: SeparatedEditText,
) : TimerTask() {
    override fun run() {
        editText.cursorVisible = !editText.cursorVisible
        editText.postInvalidate()
    }
}
