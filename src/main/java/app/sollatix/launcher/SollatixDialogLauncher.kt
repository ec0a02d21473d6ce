/*
 * Shows SollatixVerifyDialog over the current top activity. launch, showVerifyAndVoiceDialog and
 * record all forward to showVerifyDialog. That method returns without showing anything when the
 * network is down or no live activity is available. The source and the cancel flag reach the
 * dialog only through its companion fields, so they are written before show().
 */
package app.sollatix.launcher

import app.sollatix.ui.SollatixVerifyDialog
import e.i0.app.init.ActivityHolder
import app.permission.PermissionUtils
import app.storage.MmkvStore

class SollatixDialogLauncher {

    companion object {

        val instance get() = this

        @JvmStatic
        fun launch(from: String, cancelable: Boolean) = showVerifyDialog(from, cancelable)

        @JvmStatic
        fun showVerifyAndVoiceDialog(from: String, cancelable: Boolean) = showVerifyDialog(from, cancelable)

        /** Stores a launcher flag in the default store. */
        fun putBoolean(key: String, value: Boolean) {
            MmkvStore.getDefaultKv().putBoolean(key, value)
        }

        /** Shows the verify dialog for the given source. */
        fun record(from: String, cancelable: Boolean) = showVerifyDialog(from, cancelable)

        @JvmStatic
        fun showVerifyDialog(
            from: String,
            cancelable: Boolean
        ) {
            if (!PermissionUtils.NetworkChecker.isNetworkAvailable()) {
                return
            }

            val topActivity = ActivityHolder.getInstance().activity

            // A null, finishing or destroyed activity is skipped, so no fragment transaction is
            // attempted on it.
            if (topActivity == null || topActivity.isFinishing || topActivity.isDestroyed) {
                return
            }

            val fm = topActivity.supportFragmentManager
            SollatixVerifyDialog().also {
                SollatixVerifyDialog.fromSource = from
                SollatixVerifyDialog.isDialogCancelable = cancelable
                // The fragment is always made non-cancelable here. Back and outside-touch
                // behaviour comes from isDialogCancelable, which the dialog applies to its Dialog
                // in onViewReady.
                it.isCancelable = false
                it.show(fm, SollatixVerifyDialog.TAG)
            }

        }

    }

}
