/*
 * Maps each element of the response's list array to an AirdropGiftInfo.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent

import gift.json.model.AirdropGiftInfo

import `in`.srain.cube.request.JsonData

class GiftAirdropListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

  val list = jsonData.optJson("list").asList { AirdropGiftInfo(it) }

}
