/*
 * Parses a registration label response into serializable TitleLabel groups, each with its type,
 * name, title and description. Every RegisterTextLabel child receives its group's type.
 */
package com.obvovik.lanling.event.user.label

import com.obvovik.base.event.BaseJsonEvent
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import app.list.DiffViewTypeItem as ViewTypeItem

class RegisterLabelEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData),
    Serializable {
    val labels = CommonUtils.mapList(jsonData.optJson("labels")) { TitleLabel(it) }

    class TitleLabel(jsonData: JsonData) : Serializable, ViewTypeItem<TitleLabel> {
        val type = jsonData.optString("type")
        val typeName = jsonData.optString("typeName")
        val typeTitle = jsonData.optString("typeTitle")
        val typeDesc = jsonData.optString("typeDesc")
        /**
         * Because type is declared above, it is already set when it is passed to each child.
         */
        val personalityLabels = CommonUtils.mapList(jsonData.optJson("personalityLabels")) { RegisterTextLabel(it,type) }

        override fun getViewType(): Int {
            return 0
        }
    }
}
