/*
 * Carries the CoinChargeDialogItem that was tapped and holds no response data.
 */
package com.obvovik.lanling.event.coin

import app.coin.charge.model.CoinChargeDialogItem
import com.obvovik.base.event.BaseEvent

class CoinChargeDialogItemClickEvent(
        val item: CoinChargeDialogItem
) : BaseEvent()
