package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData

/**
 * One blind-date guest's entry on the gift board. Nothing in the checkout reads its fields yet.
 */
class GiftBoardUserInfo(@Suppress("UNUSED_PARAMETER") jsonData: JsonData)
