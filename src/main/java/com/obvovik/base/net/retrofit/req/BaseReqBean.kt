package com.obvovik.base.net.retrofit.req

import com.obvovik.base.net.retrofit.model.BaseBean

/**
 * 请求bean的基类
 */
open class BaseReqBean : BaseBean()
