package com.obvovik.lanling.event.register

import com.obvovik.base.event.BaseEvent

/**
 * The back button of the second register step was tapped.
 */
class RegisterSecondBackButtonClickEvent : BaseEvent()
