/*
 * Carries only a User; unlike the JSON events it has no request tag.
 */
package com.obvovik.lanling.event.goddess

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class GoddessVideoClickEvent(val user: User) : BaseEvent()
