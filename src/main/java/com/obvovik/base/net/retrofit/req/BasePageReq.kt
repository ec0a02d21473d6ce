/*
 * Paging request body that Gson serializes as "page" and "size"; page starts unset and size
 * defaults to REQUEST_SIZE, ten items.
 */
package com.obvovik.base.net.retrofit.req

import com.google.gson.annotations.SerializedName

class BasePageReq : BaseReqBean() {

    /**
     * 页码
     */
    @SerializedName("page")
    var page: Int? = null

    /**
     * 每页总数，默认：10条
     */
    @SerializedName("size")
    var size: Int = REQUEST_SIZE

    companion object {

        /**
         * 单页获取数量
         */
        const val REQUEST_SIZE = 10
    }
}
