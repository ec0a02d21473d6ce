/*
 * Shows a prize dialog for a push: the push's key and JSON text go into the fragment's arguments,
 * and the dialog is queued at priority 90.
 */
package com.obvovik.lanling.feature.serverpush.event

import android.os.Bundle
import app.prize.PrizeDialogFragment
import app.push.task.PrizeDialogPush
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator

internal fun PrizeDialogPush.showPrizeDialogIfPossible() {
    val args = Bundle()
    args.putString("key_prize_key", key)
    args.putString("key_prize_json_data", jsonData.toString())
    val dialog = PrizeDialogFragment().apply { arguments = args }
    PriorityDialogFragmentDecorator(dialog, 90, PrizeDialogFragment.TAG).show()
}
