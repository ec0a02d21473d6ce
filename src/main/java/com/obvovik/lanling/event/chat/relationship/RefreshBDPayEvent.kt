/*
 * Carries no fields; posting its type alone tells listeners to refresh.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseEvent

class RefreshBDPayEvent : BaseEvent()
