/*
 * A bare signal with no fields, so listeners react to its type alone.
 */
package com.obvovik.lanling.event.web

import com.obvovik.base.event.BaseEvent

class WebScreenAndSaveEvent : BaseEvent()
