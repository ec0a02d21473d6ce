package app.base.dialog

import android.view.Gravity
import androidx.fragment.app.FragmentManager
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

/**
 * A notice with one confirm button, set up through builder() and shown like a dialog fragment.
 */
class ConfirmDialogFragment private constructor() {

    class Builder {
        private var title: String = ""

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun show(fragmentManager: FragmentManager, tag: String) {
            LanLingNormalDialog.showByText(fragmentManager, title, "", "", "确定", null, Gravity.CENTER, true)
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
