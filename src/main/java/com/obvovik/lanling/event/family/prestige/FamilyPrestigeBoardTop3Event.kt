/*
 * Delivers an already built top-three prestige list with its request tag; nothing is parsed here.
 */
package com.obvovik.lanling.event.family.prestige

import com.obvovik.base.event.BaseEventWithTag

import app.family.model.PrestigeItem as FamilyPrestigeItem

class FamilyPrestigeBoardTop3Event(
    requestTag: Any,
    val list: List<FamilyPrestigeItem>
) : BaseEventWithTag(requestTag)
