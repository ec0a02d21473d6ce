/*
 * Routes ValriFenDialog events. Recommend results feed the user list, user clicks toggle
 * selection, and the dialog's own batch result closes it and queries the counts again. Every
 * handler runs on the main thread and works through the dialog's adapter, context and requestTag.
 */
package app.sollatix.ui

import app.sollatix.request.SollatixRequests
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.sollatix.ValriFenBatchEvent
import com.obvovik.lanling.event.sollatix.ValriFenRecommendEvent
import com.obvovik.lanling.event.sollatix.ValriFenUserClickEvent
import com.obvovik.lanling.feature.accost.model.ValriFenUserItem
import module.app.base.toast.ToastUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ValriFenEventHandler(val dialog: ValriFenDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ValriFenRecommendEvent) {
        val users = event.users
        ValriFenDialog.onSollatixUsersLoaded(dialog, users)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ValriFenUserClickEvent) {
        ValriFenDialog.refreshButton(dialog)
        // The clicked view's tag holds its ValriFenUserItem. A view without that tag ends the
        // handler here, after the button has already been refreshed.
        val item = CommonUtils.getTagCached(event.clickView) as ValriFenUserItem? ?: return
        val items = dialog.adapter.list.filter { user -> user.selected }
        // At least one user has to stay selected
        if (items.size == 1 && item.selected) {
            // Example: with one user selected, tapping that user keeps it selected and shows this
            // toast. Tapping an unselected user selects it, which makes two.
            ToastUtil.showToast(
                dialog.context ?: return,
                dialog.context?.getString(R.string.sollatix_select_one_atleast)
            )
        } else {
            item.toggle()
            event.checkView.isSelected = item.selected
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ValriFenBatchEvent) {
        // Batch events from other request tags, such as ValriFenChoiceDialog.lock, are ignored.
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("text_greeting_success"))
        // Dismissal is skipped when isSollatixDone is already set.
        if (!dialog.isSollatixDone) {
            dialog.dismiss()
        }
        // Without a context, both the success toast and the following count query are skipped.
        ToastUtil.showToast(dialog.context ?: return, dialog.getString(R.string.chat_sollatix_toast_success))
        SollatixRequests.sendRecommendRequest(dialog.requestTag, "queryNum")
    }

}
