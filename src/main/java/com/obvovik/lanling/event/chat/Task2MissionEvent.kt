/*
 * Event with no payload; receivers can only react to its type.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class Task2MissionEvent : BaseEvent();
