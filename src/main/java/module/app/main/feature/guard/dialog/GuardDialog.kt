package module.app.main.feature.guard.dialog

import androidx.fragment.app.FragmentManager
import app.guard.detail.showGuardDetail
import com.obvovik.base.model.User

/** The guard details between a user and their guard. */
object GuardDialog {
    fun show(fragmentManager: FragmentManager, guardee: User, guarder: User, coinNum: Int, levelIcon: String, from: String) =
        showGuardDetail(fragmentManager, guardee, guarder, coinNum, levelIcon, from)
}
