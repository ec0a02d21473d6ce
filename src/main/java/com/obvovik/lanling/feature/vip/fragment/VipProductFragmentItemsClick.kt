/*
 * Posts a VipProductItemClickEvent carrying the fragment's product items when clicked. Nothing is
 * posted when the fragment has no product or the product has no item list. The items are copied
 * into a new ArrayList, so the event holds its own list rather than the product's.
 */
package com.obvovik.lanling.feature.vip.fragment

import android.view.View
import com.obvovik.lanling.event.vip.VipProductItemClickEvent
import com.obvovik.lanling.feature.vip.model.ProductItem
import app.vip.fragment.VipProductFragment

internal class VipProductFragmentItemsClick(private val fragment: VipProductFragment) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        val vipProduct = fragment.product
        if (vipProduct != null) {
            val productItemList = vipProduct.products
            if (productItemList != null) {
                val productItemArrayList = ArrayList<ProductItem>()
                productItemArrayList.addAll(productItemList)
                val event = VipProductItemClickEvent(productItemArrayList)
                event.post()
            }
        }
    }
}
