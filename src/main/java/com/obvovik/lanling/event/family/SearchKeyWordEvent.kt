package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

/** The member search keyword changed; an empty keyword restores the full list. */
class SearchKeyWordEvent(val keyword: String) : BaseEvent()
