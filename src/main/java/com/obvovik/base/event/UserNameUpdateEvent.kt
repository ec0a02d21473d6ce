package com.obvovik.base.event

import com.obvovik.base.model.User

/** The user's UserName changed. */
class UserNameUpdateEvent(val user: User) : BaseEvent()
