/*
 * Event without fields, carrying nothing beyond its own type.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

class CupidVisualizationEvent: BaseEvent()
