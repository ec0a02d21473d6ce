/*
 * Parses a JSON array into PermissionRule objects, one per element.
 */
package network

import `in`.srain.cube.request.JsonData

class PermissionRuleList(jsonData: JsonData) {

    companion object {
        private fun parseRule(data: JsonData): PermissionRule {
            return PermissionRule(data)
        }
    }

    val rules = jsonData.asList {
        parseRule(it)
    }

    /**
     * Each field is read with an opt accessor, so a missing key yields a default rather than an
     * error; PermissionInterceptor reads only url and longValue.
     */
    class PermissionRule(jsonData: JsonData) {
        val createTime = jsonData.optLong("createTime")
        val hexString = jsonData.optString("hexString")
        val appId = jsonData.optInt("appId")
        val description = jsonData.optString("description")
        val updateTime = jsonData.optLong("updateTime")
        val id = jsonData.optLong("id")
        val ban = jsonData.optBoolean("ban")
        val longValue = jsonData.optLong("longValue")
        val url = jsonData.optString("url")
        val status = jsonData.optString("status")
    }
}
