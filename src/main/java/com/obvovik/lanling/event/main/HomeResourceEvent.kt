/*
 * Parses the home operations-activity response into an on/off flag, a tab-bar icon list, an
 * entrance list and a background, building one list item per array element.
 */
package com.obvovik.lanling.event.main

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import java.util.ArrayList

/**
 * 首页运营活动资源
 */
class HomeResourceEvent(requestTag: Any, jsonData: JsonData):BaseJsonEvent(requestTag,jsonData) {
    val openEvent:Boolean
    val tabbarIcon:ArrayList<TabBarEntity>
    val enterance:ArrayList<Enterance>
    val background:BackgroundEntity

    init {
        // Defaults to false when the key is absent.
        openEvent =jsonData.optBoolean("openEvent",false)
        tabbarIcon = jsonData.optJson("tabbarIcon").asList { TabBarEntity(it) }
        enterance = jsonData.optJson("enterance").asList { Enterance(it) }
        background = BackgroundEntity(jsonData.optJson("background"))
    }
}
