/*
 * Click handler that records an entry event for the NewBelvoVexDialogFragment and then shows that
 * dialog for the controller's current room on the activity's support fragment manager.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import com.obvovik.lanling.feature.family.luckyou.fragment.NewBelvoVexDialogFragment
import app.util.CommonUtils

class BelvoVexEntryClick(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        // Logs the entry event, with source lantaRen, before the dialog is shown.
        val bundle = CommonUtils.createBundleWrapper("fukubukuro_enter")
        CommonUtils.putStringParam(bundle, "from", "lantaRen")
        CommonUtils.logBundleWrapper(bundle)
        // The same lantaRen source is passed to the dialog, together with the room id.
        val dialogFragment = NewBelvoVexDialogFragment.newInstance("lantaRen", controller.roomId)
        dialogFragment.show(
            controller.activity.getSupportFragmentManager(),
            NewBelvoVexDialogFragment.Companion::class.java.simpleName
        )
    }
}
