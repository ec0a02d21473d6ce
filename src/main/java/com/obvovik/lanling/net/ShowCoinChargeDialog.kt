/*
 * Shows the coin charge bottom sheet on the activity that ActivityHolder currently holds, passing
 * along the caller's from value; it quietly does nothing when offline or when that activity is not
 * a FragmentActivity.
 */
package com.obvovik.lanling.net

import androidx.fragment.app.FragmentActivity
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetDialog
import e.i0.app.init.ActivityHolder
import app.permission.PermissionUtils.NetworkChecker

fun showCoinChargeDialog(from: String) {
    if (!NetworkChecker.isNetworkAvailable()) {
        return
    }
    // A null holder activity and an activity of any other type both fall through the safe cast to
    // the same early return.
    val activity = ActivityHolder.getInstance().activity as? FragmentActivity ?: return
    CoinChargeBottomSheetDialog.show(activity.getSupportFragmentManager(), from)
}
