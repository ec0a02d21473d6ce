/*
 * Tags a charming log request and marks whether it loads the first page.
 */
package com.obvovik.lanling.event.charming

import com.obvovik.base.event.EventWithRequestTag

class CharmingLogEvent(requestTag: Any, val isFirstPage : Boolean) : EventWithRequestTag(requestTag)
