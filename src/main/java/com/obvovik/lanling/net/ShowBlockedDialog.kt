/*
 * Shows a BlockedUserDialog on the given activity under the tag "BlockedUserDialog", and quietly
 * does nothing when NetworkChecker reports no network.
 */
package com.obvovik.lanling.net

import androidx.fragment.app.FragmentActivity
import app.chat.dialog.BlockedUserDialog
import app.permission.PermissionUtils.NetworkChecker

fun showBlockedDialog(topActivity: FragmentActivity) {
    if (!NetworkChecker.isNetworkAvailable()) {
        return
    }
    val dialog = BlockedUserDialog()
    dialog.show(topActivity.supportFragmentManager, "BlockedUserDialog")
}
