package com.obvovik.lanling.event.live

import androidx.annotation.Keep

/**
 * One seat's status in a live room, bound by fastjson; nothing in the checkout reads its fields yet.
 */
@Keep
class Seat
