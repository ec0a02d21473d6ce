/*
 * Parses one VIP level from a single JSON object: its level info, its purchase options under
 * "productList" and its privileges under "privilegeList". VipInfo reads the same object, so the
 * level fields sit beside those lists. Every ProductItem shares this level's VipInfo instance. The
 * image getters build a new request on every call at fixed sizes and set no local placeholder.
 */
package com.obvovik.lanling.feature.vip.model

import app.image.ImageRequestConfig
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class VipProduct(jsonData: JsonData) : Serializable {
    /**
     * Must be declared before products, because property initializers run in order and the
     * products lambda passes vipInfo. Declared below it, each ProductItem would receive null.
     */
    val vipInfo: VipInfo = VipInfo(jsonData)
    val products: List<ProductItem> = CommonUtils.mapList<ProductItem>(jsonData.optJson("productList")) { rawData ->
        return@mapList ProductItem(rawData, vipInfo)
    }
    val privileges: List<PrivilegeItem> = CommonUtils.mapList<PrivilegeItem>(jsonData.optJson("privilegeList")) { rawData ->
        return@mapList PrivilegeItem(rawData)
    }
    val currentNum: Long = jsonData.optLong("currentNum")
    val difference: String = jsonData.optString("difference")
    val expireDaysDesc: String = jsonData.optString("expireDaysDesc")
    val nextVipName: String = jsonData.optString("nextVipName")

    /**
     * The getters are renamed because this property's default getter name, getIconImageLoadParam,
     * would clash with the function below; the same holds for tipImageLoadParam.
     */
    val iconImageLoadParam: ImageRequestConfig
        @JvmName("iconImageLoadParamValue") get() = getIconImageLoadParam()

    val tipImageLoadParam: ImageRequestConfig
        @JvmName("tipImageLoadParamValue") get() = getTipImageLoadParam()

    fun getIconImageLoadParam(): ImageRequestConfig {
        val builder = ImageRequestConfig.Builder().apply {
            setUrl(vipInfo.icon)
            setWidthInDP(132)
            setHeightInDP(132)
        }
        return builder.build()
    }

    /**
     * The left and right icons both use 120x90 dp; only the URL differs.
     */
    fun getLeftIconImageLoadParam(): ImageRequestConfig {
        val builder = ImageRequestConfig.Builder().apply {
            setUrl(vipInfo.leftIcon)
            setWidthInDP(120)
            setHeightInDP(90)
        }
        return builder.build()
    }

    fun getRightIconImageLoadParam(): ImageRequestConfig {
        val builder = ImageRequestConfig.Builder().apply {
            setUrl(vipInfo.rightIcon)
            setWidthInDP(120)
            setHeightInDP(90)
        }
        return builder.build()
    }

    fun getTipImageLoadParam(): ImageRequestConfig {
        val builder = ImageRequestConfig.Builder().apply {
            setUrl(vipInfo.tipIcon)
            setWidthInDP(80)
            setHeightInDP(20)
        }
        return builder.build()
    }
}
