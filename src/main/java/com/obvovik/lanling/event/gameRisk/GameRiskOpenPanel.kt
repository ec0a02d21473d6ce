/*
 * Carries a game id in a plain event with no JSON payload.
 */
package com.obvovik.lanling.event.gameRisk

import com.obvovik.base.event.BaseEvent

class GameRiskOpenPanel(val gameId : String) : BaseEvent()
