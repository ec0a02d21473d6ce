package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData

/**
 * A user who can be invited to a live room seat. Nothing in the checkout reads its fields yet.
 */
class InviteUser(@Suppress("UNUSED_PARAMETER") jsonData: JsonData)
