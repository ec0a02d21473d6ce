/*
 * Handles the response to a coin or point claim from ChestLotteryCoinDialog. Failed results are
 * ignored. A success shows a toast matching the type, closes the dialog and posts
 * FamilyChestRefresh so the chest panel reloads.
 */
package app.family.chest

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyChestReceiveCoinEvent
import com.obvovik.lanling.event.family.FamilyChestRefresh

import e.i0.app.init.ToastHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChestLotteryReceiveEventHandler(val dialog: ChestLotteryCoinDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(result: FamilyChestReceiveCoinEvent) {
        if (result.isFailed) return
        // Types other than coin and point skip the toast but still dismiss and refresh.
        when (result.type) {
            "coin" -> {
                ToastHelper.getInstance().showToast("金币已发放至你的账户", true);
            }
            "point" -> {
                ToastHelper.getInstance().showToast("积分已发放至你的账户", true);
            }
        }

        dialog.dismiss()
        FamilyChestRefresh(dialog.familyId).post();
    }


}
