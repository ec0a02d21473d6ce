package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData

/**
 * The system's blind-date invitation. Nothing in the checkout reads its fields yet.
 */
class SystemBlindDateInfo(@Suppress("UNUSED_PARAMETER") jsonData: JsonData)
