package com.obvovik.lanling.feature.mine.controller

import `in`.srain.cube.request.JsonData

/** The link the base settings configure under "url"; null when none is set. */
internal val JsonData.url: String?
    get() = optString("url").takeIf { it.isNotEmpty() }
