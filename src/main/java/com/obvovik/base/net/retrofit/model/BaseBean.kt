package com.obvovik.base.net.retrofit.model

import java.io.Serializable

/**
 * Model的基类
 */
open class BaseBean : Serializable
