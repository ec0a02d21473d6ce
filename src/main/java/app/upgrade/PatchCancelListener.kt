/*
 * Handles the two buttons of the retry dialog that onPatchError shows after a failed patch. The
 * secondary button logs the cancel and stores the server time as the last upgrade check, and the
 * primary button starts a full APK download.
 */
package app.upgrade

import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.storage.MmkvStore
import app.util.CommonUtils
import com.obvovik.base.utils.time.ServerTime

class PatchCancelListener(private val controller: UpgradeManager) : LanLingNormalDialog.DialogListenerAdapter() {
    override fun onSecondaryClick() {
        controller.buildUpdateEvent("android_update").put("patch_fail_and_cancel", true).also { CommonUtils.logBundleWrapper(it) }
        MmkvStore.MmkvFactory.defaultKv.run {
            putLong("upgrade_last_check_upgrade_timestamp", ServerTime.getInstance().date.time)
            apply()
        }
    }

    override fun onPrimaryClick() {
        controller.startDownload()
    }
}
