/*
 * Handles an update-check response. It parses data into UpdateInfo and stores whether a newer
 * version exists and whether it is forced, then decides on the upgrade dialog. With a callback, a
 * newer version always shows the dialog and an up-to-date result runs the callback. Without one,
 * the dialog shows only for notify-flagged updates, and it is held back within 24 hours of the
 * stored timestamp unless the update is forced.
 */
package com.obvovik.lanling.feature.upgrade.data

import app.storage.MmkvStore
import app.upgrade.UpgradeManager
import app.update.check.UpdateInfo
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import org.joda.time.DateTime
import org.joda.time.Minutes

class UpgradeCheckUpdateHandler(private val alreadyLatestCallback: Runnable?) : RequestDefaultHandler<UpdateInfo, JsonData>() {

    override fun processOriginData(originData: JsonData): UpdateInfo {
        return originData.optJson("data").let { UpdateInfo(it) }
    }

    override fun onRequestFinish(upgradeInfo: UpdateInfo) {
        MmkvStore.factory.defaultKv.also {
            it.putBoolean("upgrade_need_upgrade", upgradeInfo.isNewer)
        }.apply()
        MmkvStore.factory.defaultKv.also {
            it.putBoolean("upgrade_force_upgrade", upgradeInfo.isForce)
        }.apply()
        if (upgradeInfo.isNewer) {
            val manager = UpgradeManager(upgradeInfo)
            if (alreadyLatestCallback == null) {
                if (manager.upgradeInfo.isNotify) {
                    val lastTimestamp: Long = MmkvStore.factory.defaultKv.getLong("upgrade_last_check_upgrade_timestamp", 0)
                    // The force flag read here is the one written above, so a forced update skips
                    // the wait. A zero timestamp means none is stored, which also skips it.
                    if (!MmkvStore.factory.defaultKv.getBoolean("upgrade_force_upgrade", false) && lastTimestamp != 0L ) {
                        val different = Minutes.minutesBetween(DateTime(lastTimestamp), DateTime.now()).minutes
                        // Example: a stamp 1000 minutes old gives 1000 ≤ 1440, so it returns. At
                        // 1500 minutes the dialog shows.
                        if (different <= 24 * 60) {
                            return
                        }
                    }
                    manager.showUpgradeDialog()
                }
            } else {
                manager.showUpgradeDialog()
            }
        } else {
            alreadyLatestCallback?.run()

            MmkvStore.factory.defaultKv.also {
                it.putBoolean("upgrade_force_upgrade", false)
            }.apply()
        }
    }
}
