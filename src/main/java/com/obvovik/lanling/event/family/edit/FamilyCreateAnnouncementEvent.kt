package com.obvovik.lanling.event.family.edit

import com.obvovik.base.event.BaseEvent

/** The announcement written while creating a family. */
class FamilyCreateAnnouncementEvent(content: String) : BaseEvent() {
    val announcement = content
}
