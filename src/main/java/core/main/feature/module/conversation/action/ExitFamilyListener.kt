package core.main.feature.module.conversation.action

import app.conversation.item.FamilyConversationItem
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

/**
 * Confirm of "exit family" on a family conversation row: leaves the row's family.
 */
class ExitFamilyListener(private val item: FamilyConversationItem) : LanLingNormalDialog.DialogListenerAdapter() {
    override fun onSecondaryClick() {
        FamilyData.leaveFamily(Any(), item.familyId)
    }
}
