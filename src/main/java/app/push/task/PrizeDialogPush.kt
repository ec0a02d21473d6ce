/*
 * Finishes at once, then starts PrizeDialogCoroutine on the current activity's lifecycle scope.
 * The coroutine receives this push and only runs once the activity reaches the created state.
 */
package app.push.task

import androidx.lifecycle.lifecycleScope
import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import com.obvovik.lanling.feature.serverpush.event.PrizeDialogCoroutine
import `in`.srain.cube.request.JsonData

class PrizeDialogPush(val key: String, val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        finish()
        // With no current activity, the prize push is dropped.
        ActivityHolder.getInstance().activity?.run {
            lifecycleScope.launchWhenCreated(PrizeDialogCoroutine(this@PrizeDialogPush))
        }
    }
}
