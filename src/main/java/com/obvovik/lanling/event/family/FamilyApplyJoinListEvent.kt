/*
 * Signals a join-application list result and flags whether it was the first page.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.EventWithRequestTag

class FamilyApplyJoinListEvent(
    requestTag: Any,
    val isFirstPage: Boolean
): EventWithRequestTag(requestTag)
