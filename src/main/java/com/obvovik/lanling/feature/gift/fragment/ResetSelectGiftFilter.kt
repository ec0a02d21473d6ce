/*
 * A gift predicate that rejects every gift, so it matches none.
 */
package com.obvovik.lanling.feature.gift.fragment

import com.obvovik.lanling.feature.gift.model.Gift

object ResetSelectGiftFilter : (Gift) -> Boolean {
    override fun invoke(it: Gift) = false
}
