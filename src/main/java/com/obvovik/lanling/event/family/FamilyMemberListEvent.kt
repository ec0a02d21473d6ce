package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEventWithTag

/** A member list under requestTag has new rows; isSearch is true when they are search results. */
class FamilyMemberListEvent(requestTag: Any?, val isSearch: Boolean? = null) : BaseEventWithTag(requestTag)
