/*
 * Carries one mutable boolean, false unless given otherwise.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseEvent

class BackpackGiftEmptyEvent(var empty: Boolean = false) : BaseEvent()
