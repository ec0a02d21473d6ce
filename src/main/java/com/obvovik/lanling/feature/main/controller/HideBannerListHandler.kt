/*
 * Handles a request's JSON response by reading its "data" array as a list of strings, saving that
 * list as a JSON string in the default MMKV store under "key_hide_banner_list", and returning the
 * response unchanged.
 */
package com.obvovik.lanling.feature.main.controller

import com.alibaba.fastjson.JSON
import app.storage.MmkvStore
import app.util.CommonUtils
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

@Suppress("SameParameterValue")
class HideBannerListHandler : RequestDefaultHandler<JsonData, JsonData>() {

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
    }

    override fun processOriginData(originData: JsonData): JsonData {
        // 从数组中映射
        val list = CommonUtils.convertAsList(originData.optJson("data")) { it: String -> it }
        MmkvStore.getDefaultKv().putString("key_hide_banner_list", JSON.toJSONString(list))
        return originData
    }

}
