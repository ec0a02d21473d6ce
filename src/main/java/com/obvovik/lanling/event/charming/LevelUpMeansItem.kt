/*
 * Turns one JSON entry into a list row with an icon and title. Its type field picks which drawable
 * resource goes into the icon config.
 */
package com.obvovik.lanling.event.charming

import com.weldeto.haitangjiaoyou.R

import app.image.ImageRequestConfig

import `in`.srain.cube.request.JsonData

import app.list.ViewTypeItem

class LevelUpMeansItem(jsonData : JsonData, val type: String) : ViewTypeItem {
    companion object {
        const val TYPE_CHARMING = "charming"
        const val TYPE_GENEROSITY = "generosity"
    }
    val iconUrl = jsonData.optString("iconUrl")
    val title = jsonData.optString("title")

    /**
     * Returns 0 for every item, so all rows share one view type.
     */
    override fun getViewType(): Int {
        return 0
    }

    /**
     * Built once at construction at 48 by 48 dp; any type other than TYPE_CHARMING falls to the
     * generosity resource.
     */
    val iconLoadParam = ImageRequestConfig.Builder().apply {
        setUrl(iconUrl)
        maxSize = if (type == TYPE_CHARMING) {
            R.drawable.level_up_means_item_charming_background
        } else {
            R.drawable.level_up_means_item_generosity_background
        }
        setWidthInDp(48)
        setHeightInDp(48)
    }.build()
}
