/*
 * Event holding four non-null strings: a router value plus the nickname, avatar and content for an
 * in-app notice.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class ShowAppInnerNoticeEvent(val router: String,
                              val nickName: String,
                              val avatar: String,
                              val content: String) : BaseEvent()
