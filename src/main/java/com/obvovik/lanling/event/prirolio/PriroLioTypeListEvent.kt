package com.obvovik.lanling.event.prirolio

import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.prirolio.bean.DressTypeBean
import `in`.srain.cube.request.JsonData

/** The dress-up types the user has, one tab each. */
class PriroLioTypeListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val dressList: List<DressTypeBean>? = CommonUtils.mapList(jsonData.optJson("dressList")) { DressTypeBean(it) }
}
