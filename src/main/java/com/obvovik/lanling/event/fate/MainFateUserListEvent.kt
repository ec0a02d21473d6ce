package com.obvovik.lanling.event.fate

import com.obvovik.base.event.BaseEventWithTag

/**
 * A page of the fate user list was loaded (or failed); filterListEmpty means the preference filter left nothing.
 */
class MainFateUserListEvent(requestTag: Any, val isRefresh: Boolean, val filterListEmpty: Boolean) : BaseEventWithTag(requestTag)
