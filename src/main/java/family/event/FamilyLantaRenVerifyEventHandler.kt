/*
 * Reacts to a verification result on the main thread according to its result string. Success shows
 * the create-room-or-live bottom dialog, verifying shows a toast, and failed or unverified both
 * call the activity's hangup.
 */
package family.event

import e.i0.app.init.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.family.activity.FamilyLantaRenHangupListActivity
import app.family.room.dialog.CreateRoomOrLiveBottomDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyLantaRenVerifyEventHandler(private val activity: FamilyLantaRenHangupListActivity): SimpleEventHandler() {

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: VerifyResultEvent){
		// No request tag is checked, and a result string outside these four matches no branch and
		// does nothing.
		when(event.result){
			"success" -> activity.supportFragmentManager.run {
				CreateRoomOrLiveBottomDialog().show(this,CreateRoomOrLiveBottomDialog.TAG)
			}
			"verifying" -> ToastHelper.getInstance().showToast("实名认证正在审核中", true)
			"failed" -> {
              activity.hangup()
			}
			"unverified" -> activity.hangup()
		}
	}

}
