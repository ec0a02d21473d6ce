/*
 * Event carrying a selected profession name, with no request tag or JSON.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

class UserSubProfessionSelectEvent(val professionName: String) : BaseEvent()
