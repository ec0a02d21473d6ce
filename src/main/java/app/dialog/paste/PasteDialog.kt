/*
 * Shows a small paste popup placed just below part of an anchor view. On start, it reads the
 * anchor's window position and places the window's top-left corner there, lowered by 65% of the
 * anchor's height. It also lightly dims what is behind the window and clears the window background
 * and padding. Tapping the text runs onPasteCallback and closes the dialog.
 */
package app.dialog.paste

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R

class PasteDialog(context: Context, private val anchor: View) : Dialog(context) {
    /**
     * Optional. When it is null, tapping only records the click and dismisses.
     */
    var onPasteCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_paste)
    }

    override fun onStart() {
        super.onStart()
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        window?.run {
            setDimAmount(0.2f)
            attributes = attributes.apply {
                x = location[0]
                // Example: anchor at window y 300 with height 100 gives y = 300 + 65 = 365.
                y = location[1] + (anchor.height * 0.65).toInt()
            }
            // START|TOP gravity makes x and y count from the window's top-left corner.
            setGravity(Gravity.START or Gravity.TOP)
            decorView.run {
                setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                setPadding(0, 0, 0, 0)
            }
        }
        // Set in onStart, so the listener is reassigned each time the dialog starts.
        findViewById<TextView>(R.id.text).setOnClickListener {
            ClickTracker.trackViewClick(it)
            onPasteCallback?.invoke()
            dismiss()
        }
    }
}
