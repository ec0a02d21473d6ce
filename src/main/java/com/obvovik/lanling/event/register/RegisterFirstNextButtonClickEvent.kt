/*
 * Carries name, sex and birthday strings plus an invite code that may be null.
 */
package com.obvovik.lanling.event.register

import com.obvovik.base.event.BaseEvent

class RegisterFirstNextButtonClickEvent(
    val name: String,
    val sex: String,
    val birthday: String,
    val inviteCode: String?
) : BaseEvent()
