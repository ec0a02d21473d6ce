/*
 * Opens the coin charge bottom sheet when clicked, passing "vip_product" and showing it through
 * the fragment's parent fragment manager. getParentFragmentManager throws if the fragment is not
 * attached.
 */
package com.obvovik.lanling.feature.vip.fragment

import android.view.View
import androidx.fragment.app.FragmentManager
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetDialog
import app.vip.fragment.VipProductFragment

internal class VipProductFragmentChargeClick(private val fragment: VipProductFragment) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        val parentFragmentManager: FragmentManager = fragment.getParentFragmentManager()
        CoinChargeBottomSheetDialog.show(parentFragmentManager, "vip_product")
    }
}
