package common.ui.util

import android.content.Context
import android.widget.Toast

/** Screen helpers of the help pages. */
object CameraUtil {

    /** Shows [text] briefly. */
    @JvmStatic
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
