package com.obvovik.lanling.event.live

import androidx.annotation.Keep

/**
 * The current user's info in a live room, bound by fastjson; nothing in the checkout reads its fields yet.
 */
@Keep
class UserInfo
