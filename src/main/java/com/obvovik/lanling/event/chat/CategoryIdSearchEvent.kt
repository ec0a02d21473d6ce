/*
 * Requests a search by the given category id.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class CategoryIdSearchEvent(val categoryId: Int) : BaseEvent()
