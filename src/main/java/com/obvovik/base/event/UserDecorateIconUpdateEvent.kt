package com.obvovik.base.event

import com.obvovik.base.model.User

/** The user's UserDecorateIcon changed. */
class UserDecorateIconUpdateEvent(val user: User) : BaseEvent()
