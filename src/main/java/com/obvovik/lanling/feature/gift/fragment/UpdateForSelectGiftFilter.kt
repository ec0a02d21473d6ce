/*
 * A gift predicate that matches only gifts equal (==) to item and, as a side effect, stores each
 * match as the fragment's selectedItem.
 */
package com.obvovik.lanling.feature.gift.fragment

import com.obvovik.lanling.feature.gift.model.Gift

class UpdateForSelectGiftFilter(val item: Gift, val fragment: AbstractGiftListFragment): (Gift) -> Boolean {

    override fun invoke(gift: Gift): Boolean {
        val matched = gift == item
        if (matched) {
            fragment.selectedItem = gift
        }
        return matched
    }
}
