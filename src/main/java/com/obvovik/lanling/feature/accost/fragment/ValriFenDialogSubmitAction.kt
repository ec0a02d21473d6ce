/*
 * Click handler that sends a batch greeting from the dialog: it reads the adapter items, keeps the
 * uids of the items still marked selected, and takes the text typed into the extraString field. It
 * sends these under the dialog's requestTag with the type "register_greet". When there are no
 * items, it only dismisses the dialog.
 */
package com.obvovik.lanling.feature.accost.fragment

import android.view.View
import android.widget.EditText
import app.sollatix.request.SollatixRequests
import app.sollatix.ui.ValriFenDialog as QuickAccostDialogFragment
import app.util.CommonUtils
import com.obvovik.lanling.R

class ValriFenDialogSubmitAction(private val dialog: QuickAccostDialogFragment) : Function1<View, Unit> {
    override fun invoke(v: View) {

        val itemList = dialog.adapter.items
        if (itemList == null || itemList.isEmpty()) {
            if (!dialog.dismissed) {
                dialog.dismissDialog()
            }
            return
        }

        // 获取选中用户id列表
        val uidList: List<String> =
            CommonUtils.filterMap(itemList, { item -> item.selected }, { item -> item.user.uid })

        // 获取追加备注
        val extraString = dialog.view!!.findViewById<EditText>(R.id.extraString).text.toString()


        // The uidList is sent even when it is empty, which happens when no item is selected.
        SollatixRequests.sendBatchSollatix(
            dialog.requestTag,
            uidList, extraString, "register_greet"
        )
    }
}
