/*
 * Event carrying one head-frame broadcast item, built by passing the whole JsonData to
 * HeadFrameBroadcast; it carries no request tag.
 */
package com.obvovik.lanling.event.ontv

import com.obvovik.base.event.BaseEvent

import fate.notice.HeadFrameBroadcast

import `in`.srain.cube.request.JsonData

class OnTVHeaderInsertEvent(jsonData: JsonData) : BaseEvent() {

    val tvFlipItem = HeadFrameBroadcast(jsonData)

}
