package com.obvovik.lanling.event.main

import com.obvovik.base.event.BaseEvent

/**
 * Shows or hides the red number on the family tab.
 */
class ShowFamilyRedNumEvent(val show: Boolean) : BaseEvent()
