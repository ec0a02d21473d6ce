package com.obvovik.lanling.feature.gift.fragment

import com.obvovik.lanling.feature.gift.model.Gift

/** One page of a gift grid, as the selection filters see it. */
typealias AbstractGiftListFragment = gift.backpack.GiftListFragment<Gift>
