package com.obvovik.lanling.event.fate

import com.obvovik.base.event.BaseEvent

/**
 * The fate match preference was saved or reset; the lists that filter by it reload.
 */
class MainFatePreferenceUpdateEvent : BaseEvent()
