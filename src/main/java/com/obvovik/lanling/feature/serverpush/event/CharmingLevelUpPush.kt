/*
 * Handles a charm level-up push. It logs receipt, posts CharmingLevelUpEvent, stores the new level
 * in UserExtra, calls complete(), and then shows CharmingLevelUpDialog once the current activity
 * is resumed. The log, event and saved level all happen even when no dialog can be shown.
 */
package com.obvovik.lanling.feature.serverpush.event

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.obvovik.lanling.event.charming.CharmingLevelUpEvent
import com.obvovik.lanling.feature.charming.model.CharmingLevel
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData
import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import charming.levelup.dialog.CharmingLevelUpDialog
import app.util.CommonUtils

class CharmingLevelUpPush(jsonData: JsonData) : BaseJsonAction(jsonData) {

    /**
     * Parsed from the push JSON when the action is constructed, before takeAction runs.
     */
    val charmingLevel = CharmingLevel(jsonData)

    override fun takeAction() {
        val wrapper = CommonUtils.createBundleWrapper("charm_push_received")
        CommonUtils.logBundleWrapper(wrapper)

        CharmingLevelUpEvent(charmingLevel).post()

        val extra = UserExtra.getInstance()

        extra.charmLevel = charmingLevel.charmingLevelUpInfo.level
        extra.saveUserExtra()

        complete()

        // Returns when no activity is held or it is not a FragmentActivity. By then complete() has
        // already run.
        val activity = ActivityHolder.getInstance().activity as? FragmentActivity ?: return

        activity.lifecycleScope.launchWhenResumed {
            val fragmentManager = activity.supportFragmentManager
            val dialog = CharmingLevelUpDialog()
            val bundle = Bundle()
            bundle.putSerializable("key_charming_new_level", charmingLevel)
            dialog.arguments = bundle
            dialog.show(fragmentManager, "javaClass")
        }
    }
}
