/*
 * Removes a user from a family after confirmation. The removal itself is handed to
 * FamilyData.kickOutFamily with the request tag, family id, chat id and user id.
 */
package app.family.dialog

import android.content.Context
import androidx.fragment.app.FragmentActivity
import e.i0.app.init.ActivityHolder
import app.room.useraction.UserAction
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class FamilyKickOutAction(
    private val requestTag: Any,
    context: Context,
    private val familyId: String,
    private val chatId: String,
    private val userId: String
) :
    UserAction(context) {

    override fun getTitle(): CharSequence = mContext.getString(R.string.family_room_user_bottom_dialog_action_kick_out_family)

    override fun execute() {
        // Returns early when no FragmentActivity is current, so neither the dialog nor the removal
        // happens.
        val hostActivity = (ActivityHolder.getInstance().activity as? FragmentActivity) ?: return
        LanLingNormalDialog.showByText(hostActivity.supportFragmentManager, "", "确定移出家族？", CommonUtils.getStringRes(R.string.action_cancel), CommonUtils.getStringRes(R.string.action_confirm), object : LanLingNormalDialog.DialogListenerAdapter() {
            override fun onPrimaryClick() {
                // This runs only from the confirm button.
                FamilyData.kickOutFamily(requestTag, familyId, chatId, userId)
            }
        })
    }
}
