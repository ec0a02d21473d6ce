/*
 * Carries the CoinExchangeItem whose button was pressed and holds no response data.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem

class CoinExchangeListItemButtonClickEvent(
        val item: CoinExchangeItem
) : BaseEvent()
