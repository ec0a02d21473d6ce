package core.message.ui.tip

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Shows a short tip to the user in a dialog they close themselves. */
object TipHelper {

    @JvmStatic
    fun showTip(activity: Activity, text: String?) {
        if (text.isNullOrEmpty() || activity.isFinishing) return
        AlertDialog.Builder(activity).setMessage(text).setPositiveButton("知道了", null).show()
    }
}
