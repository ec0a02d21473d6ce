/*
 * Carries the count item the user tapped in the recharge dialog; it has no request tag.
 */
package com.obvovik.lanling.event.family.belvovex

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.family.belvovex.fragment.BelvoVexRechargeDialog

class SkyLightCountItemClickEvent(
    val item: BelvoVexRechargeDialog.SkyLightCount
) : BaseEvent()
