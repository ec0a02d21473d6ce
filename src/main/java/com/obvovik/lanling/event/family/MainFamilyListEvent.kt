package com.obvovik.lanling.event.family

import com.obvovik.base.event.EventWithRequestTag

/** One page of a main family list has been loaded into its FamilyListData. */
class MainFamilyListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
