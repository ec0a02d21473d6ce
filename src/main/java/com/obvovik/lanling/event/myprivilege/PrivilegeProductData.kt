/*
 * Turns the membership products answer into fields once, at construction: agreeUrl is read as
 * text, while privileges and products are array strings that fastjson parses into bean lists.
 */
package com.obvovik.lanling.event.myprivilege

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.myprivilege.data.PrivilegeDetailBean
import com.obvovik.lanling.event.myprivilege.data.bean.ProductBean
import `in`.srain.cube.request.JsonData

/**
 * Membership products with the privileges they open and the service agreement URL.
 */
class PrivilegeProductData(tag: Any?, jsonData: JsonData) : BaseJsonEvent(tag, jsonData) {
    val agreeUrl: String = jsonData.optString("agreeUrl")
    val privileges: List<PrivilegeDetailBean>? = parse(jsonData, "privileges", PrivilegeDetailBean::class.java)
    val products: List<ProductBean>? = parse(jsonData, "products", ProductBean::class.java)

    /**
     * An empty or missing key gives null, not an empty list, so readers of both lists must
     * null-check them.
     */
    private fun <T> parse(jsonData: JsonData, key: String, type: Class<T>): List<T>? {
        val text = jsonData.optString(key)
        return if (TextUtils.isEmpty(text)) null else JSON.parseArray(text, type)
    }
}
