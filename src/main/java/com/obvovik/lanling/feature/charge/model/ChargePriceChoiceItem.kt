/*
 * Reads one charge price option from JSON. Each key that is missing falls back to the default of
 * optInt, optBoolean or optString, and every item reports view type 0.
 */
package com.obvovik.lanling.feature.charge.model

import `in`.srain.cube.request.JsonData

import java.io.Serializable

import app.list.ViewTypeItem

class ChargePriceChoiceItem(jsonData: JsonData) : Serializable, ViewTypeItem {

    override fun getViewType(): Int {
        return 0
    }

    val level = jsonData.optInt("level")
    /**
     * This is a var, unlike the other fields, so checkable can change after parsing.
     */
    var checkable = jsonData.optBoolean("checkable")
    val coin = jsonData.optInt("coin")
    val coinDesc = jsonData.optString("coinDesc")

    /**
     * The property coinDesc already yields a JVM getter named getCoinDesc, so this function needs
     * its own JVM name to avoid a platform declaration clash.
     */
    @JvmName("coinDescText")
    fun getCoinDesc(): String = coinDesc
    val charmingDesc = jsonData.optString("charmingDesc")
    val optional = jsonData.optBoolean("optional")

}
