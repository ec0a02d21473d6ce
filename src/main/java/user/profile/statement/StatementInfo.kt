/*
 * A statement list item parsed from JSON. id is an alias of statementId, frequency is read but not
 * stored, and the view type is always 0.
 */
package user.profile.statement

import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class StatementInfo(jsonData: JsonData) : ViewTypeItem {

    val statementId: String
    val statement: String

    val id: String
        get() = statementId

    init {
        statementId = jsonData.optString("id")
        statement = jsonData.optString("statement")
        jsonData.optInt("frequency")
    }

    override fun getViewType(): Int {
        return 0
    }

}
