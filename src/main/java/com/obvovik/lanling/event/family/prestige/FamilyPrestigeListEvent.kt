/*
 * Signals a prestige list request, carrying only its request tag.
 */
package com.obvovik.lanling.event.family.prestige

import com.obvovik.base.event.EventWithRequestTag

class FamilyPrestigeListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
