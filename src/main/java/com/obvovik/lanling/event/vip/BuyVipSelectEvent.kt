/*
 * Carries one product item as event payload and parses no JSON itself.
 */
package com.obvovik.lanling.event.vip

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.vip.model.ProductItem

class BuyVipSelectEvent(val item: ProductItem) : BaseEvent() {
}
