package app.family.model

import app.image.ImageRequestConfig
import app.list.ViewTypeItem
import com.obvovik.lanling.feature.family.model.Family
import `in`.srain.cube.request.JsonData

/** One family row of the family lists: the family, its icon and whether its visit button hides. */
class FamilyItemData(jsonData: JsonData) : ViewTypeItem {

    val family = Family(jsonData)

    val visitHidden = jsonData.optBoolean("visitHidden")

    val avatar: ImageRequestConfig get() = family.myFamilyLoadParam

    override fun getViewType(): Int = 0
}
