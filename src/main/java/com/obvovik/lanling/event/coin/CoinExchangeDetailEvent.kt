/*
 * Wraps the whole response, not a sub-object, in one CoinExchangeItem, so the detail payload must
 * have the same shape as one exchange list entry.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import `in`.srain.cube.request.JsonData

class CoinExchangeDetailEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val item: CoinExchangeItem

    init {
        item = CoinExchangeItem(jsonData)
    }
}
