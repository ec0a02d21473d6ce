package com.obvovik.lanling.event.live

import androidx.annotation.Keep

/**
 * The chat room of a live room, bound by fastjson; nothing in the checkout reads its fields yet.
 */
@Keep
class ChatroomInfo
