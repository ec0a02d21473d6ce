package com.obvovik.base.event

import com.obvovik.base.model.User

/** The user's UserAvatar changed. */
class UserAvatarUpdateEvent(val user: User) : BaseEvent()
