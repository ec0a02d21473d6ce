/*
 * Carries the CoinProductItem that was tapped and holds no response data.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.coin.model.CoinProductItem

class CoinProductItemClickEvent(
    val coinProductItem: CoinProductItem
) : BaseEvent()
