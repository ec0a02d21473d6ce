/*
 * Shows the don't-leave dialog from the fragment's activity when clicked.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import app.register.basic.RegisterFirstFragment
import com.obvovik.lanling.feature.login.view.LanLingDontLeaveDialog

class RegisterFirstDontLeaveClick(private val fragment: RegisterFirstFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        val act = fragment.activity
        // Nothing is shown while the fragment has no activity.
        if (act != null && act.supportFragmentManager != null) {
            LanLingDontLeaveDialog.show(act.supportFragmentManager!!)
        }
    }
}
