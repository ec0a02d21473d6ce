/*
 * Parses one charm change from JSON and precomputes its display values: a color and sign chosen by
 * whether changeCharm is positive, plus formatted change and total strings. Every entry reports
 * view type 0, which is the type the sub-item holder is registered under.
 */
package charming.log.model

import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class CharmingLogEntry(jsonData: JsonData) : ViewTypeItem {
    val totalCharm: Double
    val changeCharm: Double
    val memo: String?
    val createTimeDesc: String?
    val changeColor: Int
    val prefix: String
    val changeDesc: String
    val totalDesc: String?

    override fun getViewType(): Int {
        return 0
    }

    init {
        totalCharm = jsonData.optDouble("totalCharm")
        changeCharm = jsonData.optDouble("changeCharm")
        memo = jsonData.optString("memo")
        createTimeDesc = jsonData.optString("createTimeDesc")
        changeColor = CommonUtils.getColorRes(if (changeCharm > 0) R.color.charming_log_change_desc_positive else R.color.charming_log_change_desc_negative)
        // Only positive changes get "+", so 5.0 gets "+" while -3.0 and 0.0 get "" and are left to
        // the format string.
        prefix = if (changeCharm > 0) {
            "+"
        } else {
            ""
        }
        changeDesc = prefix + CommonUtils.getStringRes(R.string.charming_log_change_desc_suffix, changeCharm)
        totalDesc = CommonUtils.getStringRes(R.string.charming_log_total_desc_prefix, totalCharm)
    }
}
