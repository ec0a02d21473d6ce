package app.family.model

import app.image.ImageRequestConfig
import app.list.ViewTypeItem
import app.util.CommonUtils
import com.obvovik.lanling.feature.family.model.Family
import `in`.srain.cube.request.JsonData

/**
 * One family row of the family lists: the family, its icon and whether its visit button hides.
 * View type 1 is a plain row, 2 a ranked row.
 */
class FamilyItemData(jsonData: JsonData, private val viewType: Int = 1) : ViewTypeItem {

    val family = Family(jsonData)

    val visitHidden = jsonData.optBoolean("visitHidden")

    /** The family's labels, shown as small tags on the row. */
    val tags: List<Tag> = CommonUtils.mapList(jsonData.optJson("tags")) { Tag(it) }

    class Tag(jsonData: JsonData) {
        val name: String = jsonData.optString("name")
    }

    val avatar: ImageRequestConfig get() = family.myFamilyLoadParam

    override fun getViewType(): Int = viewType
}
