package com.obvovik.lanling.event.live

import androidx.annotation.Keep

/**
 * A user on a live room seat, bound by fastjson; nothing in the checkout reads its fields yet.
 */
@Keep
class SeatUserInfo
