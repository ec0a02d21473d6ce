/*
 * Marks a member-list result for a request tag and records whether it is the first page.
 */
package com.obvovik.lanling.event.chatroom

import com.obvovik.base.event.EventWithRequestTag

class ChatroomMemberListEvent(requestTag: Any, val isFirstPage: Boolean) : EventWithRequestTag(requestTag)
