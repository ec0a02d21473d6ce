package app.onboarding.choice.label

import app.util.CommonUtils
import `in`.srain.cube.request.JsonData

/**
 * The labels offered in the onboarding questions, one list per question type.
 */
class LabelChoices(jsonData: JsonData) {
    val purposes: List<LabelItem> = CommonUtils.mapList(jsonData.optJson("purpose")) { LabelItem(it) }
    val areas: List<LabelItem> = CommonUtils.mapList(jsonData.optJson("area")) { LabelItem(it) }
    val ways: List<LabelItem> = CommonUtils.mapList(jsonData.optJson("way")) { LabelItem(it) }
}
