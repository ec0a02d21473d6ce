/*
 * Carries no data, so posting it is only a signal identified by its type.
 */
package com.obvovik.lanling.event.task

import com.obvovik.base.event.BaseEvent

class Task2PanelDismissEvent : BaseEvent()
