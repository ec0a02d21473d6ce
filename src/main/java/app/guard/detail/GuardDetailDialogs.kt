/*
 * Packs the guard detail data into a Bundle under fixed string keys and shows one of four dialog
 * fragments, chosen by who is self. The detail fragments read these same keys back in
 * onViewCreated, so renaming a key here breaks them.
 */
package app.guard.detail

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.obvovik.base.model.User

fun showGuardDetail(fragmentManager: FragmentManager,
                    guardee: User,
                    guarder: User,
                    coinNum: Int,
                    levelIcon: String,
                    from : String)
{
    val arguments = Bundle()
    arguments.putSerializable("key_guardee", guardee)
    arguments.putSerializable("key_guarder", guarder)
    arguments.putInt("key_coin_num", coinNum)
    arguments.putString("key_guard_level_icon", levelIcon)
    arguments.putString("from", from)

    // Branches are tested in order: a self guardee wins even when the guarder is also self, and
    // isNobody is checked only when neither user is self.
    val fragment = if (guardee.isSelf)
        GuardDetailGuardeeSelfFragment()
    else if (guarder.isSelf)
        GuardDetailOtherGuardingFragment()
    else if (guarder.isNobody)
        GuardDetailOtherNobodyFragment()
    else
        GuardDetailOtherGuardedFragment()

    fragment.setArguments(arguments)
    fragment.show(fragmentManager, fragment.javaClass.simpleName)
}

/** The same as showGuardDetail, for callers that name it through this holder. */
object GuardDetailDialogs {
    fun showGuardDetail(fragmentManager: FragmentManager, guardee: User, guarder: User, coinNum: Int, levelIcon: String, from: String) =
        app.guard.detail.showGuardDetail(fragmentManager, guardee, guarder, coinNum, levelIcon, from)
}
