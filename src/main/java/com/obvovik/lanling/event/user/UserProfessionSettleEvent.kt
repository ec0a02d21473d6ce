/*
 * Event carrying only the settled sub-profession name, with no JSON payload.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

class UserProfessionSettleEvent(val subProfessionName: String) : BaseEvent()
