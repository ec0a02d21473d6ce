/*
 * Pairs a request tag with JSON data for a seat-auction invite, adding no fields.
 */
package com.obvovik.lanling.event.room.action

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InviteSetSeatAuctionEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData)
