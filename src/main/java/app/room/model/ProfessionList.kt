/*
 * Builds the profession list from the professionList JSON array, giving each UserProfessionItem
 * its position in that array as its index.
 */
package app.room.model

import app.util.CommonUtils
import com.obvovik.lanling.feature.user.model.UserProfessionItem
import `in`.srain.cube.request.JsonData

class ProfessionList(json: JsonData) {
    val professions = CommonUtils.mapListIndexed(json.optJson("professionList").toList()) { jsonData: JsonData, index: Int ->
        UserProfessionItem(index, jsonData)
    }
    val professionList get() = professions
}
