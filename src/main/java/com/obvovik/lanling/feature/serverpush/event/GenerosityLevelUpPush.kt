/*
 * Handles a generosity level-up push. The level is parsed from the JSON at construction;
 * takeAction then logs receipt, posts GenerosityLevelUpEvent, saves the level into UserExtra and
 * calls complete(). Only after that does it try to show a dialog. The dialog step waits for the
 * current activity to be resumed, then posts once more through MainHandler before reading the
 * FragmentManager.
 */
package com.obvovik.lanling.feature.serverpush.event

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.obvovik.lanling.event.generosity.GenerosityLevelUpEvent
import com.obvovik.lanling.feature.generosity.GenerosityLevel
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData
import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import app.base.dialog.PriorityDialogFragment
import app.generosity.dialog.GenerosityLevelDialog
import app.util.CommonUtils
import executor.MainHandler

class GenerosityLevelUpPush(jsonData: JsonData) : BaseJsonAction(jsonData) {

    val generosityLevel = GenerosityLevel(jsonData)

    override fun takeAction() {
        val wrapper = CommonUtils.createBundleWrapper("generosity_push_received")
        CommonUtils.logBundleWrapper(wrapper)

        GenerosityLevelUpEvent(generosityLevel).post()

        val extra = UserExtra.getInstance()

        // Saved before complete() and before the activity check, so the stored level is updated
        // even when no dialog is shown.
        extra.generosityLevel = generosityLevel.level
        extra.saveUserExtra()

        complete()
        val activity = ActivityHolder.getInstance().activity ?: return
        activity.lifecycleScope.launchWhenResumed {
            MainHandler.MainHandler.post {
                val fragmentManager = activity.supportFragmentManager
                GenerosityLevelDialog.getJavaClassName()
                // Reuse a dialog already shown under this tag, otherwise create a new one
                val dialogFragment = fragmentManager.findFragmentByTag("javaClass") as? PriorityDialogFragment
                    ?: GenerosityLevelDialog()
                // A fresh Bundle is built on each push and set on whichever fragment was picked.
                // That fragment is then shown under the same "javaClass" tag the lookup uses.
                val bundle = Bundle()
                bundle.putSerializable("key_generosity_new_level", generosityLevel)
                dialogFragment.arguments = bundle
                dialogFragment.show(fragmentManager, "javaClass")
            }
        }
    }
}
