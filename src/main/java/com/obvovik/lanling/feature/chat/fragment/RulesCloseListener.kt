/*
 * Close handler for the intimacy rules screen: pops the host activity's top back-stack entry, and
 * does nothing once the fragment has no activity.
 */
package com.obvovik.lanling.feature.chat.fragment

import app.chat.calldialog.ChatIntimacyRulesFragment
import android.view.View

class RulesCloseListener(private val fragment: ChatIntimacyRulesFragment):(View)->Unit {

    override fun invoke(v: View) {
        val activity = fragment.activity
        if (activity != null) {
            activity.supportFragmentManager?.let {
                it.popBackStack()
            }
        }
    }
}
