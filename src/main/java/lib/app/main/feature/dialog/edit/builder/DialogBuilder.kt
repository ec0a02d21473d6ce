package lib.app.main.feature.dialog.edit.builder

import android.view.Gravity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalEditDialog

/**
 * The texts and listener of an input dialog, collected before it is shown.
 */
class DialogBuilder private constructor() {
    var title: String = ""
    var subtitle: String = ""
    var hint: String = ""
    var primaryText: String = ""
    var secondaryText: String = ""
    var contentGravity: Int = Gravity.CENTER
    var cancelable: Boolean = true
    var listener: LanLingNormalEditDialog.EditDialogListener? = null

    companion object {
        /** A fresh builder for each dialog. */
        @JvmStatic
        fun instance() = DialogBuilder()
    }
}
