/*
 * Carries a list of product items as event payload and parses no JSON itself.
 */
package com.obvovik.lanling.event.vip

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.vip.model.ProductItem

import java.util.ArrayList

class VipProductItemClickEvent(val productItems: ArrayList<ProductItem>) : BaseEvent() {
}
