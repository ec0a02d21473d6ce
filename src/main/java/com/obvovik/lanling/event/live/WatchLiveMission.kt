package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData

/**
 * The watch-live mission of the mission info. Nothing in the checkout reads its fields yet.
 */
class WatchLiveMission(@Suppress("UNUSED_PARAMETER") jsonData: JsonData)
