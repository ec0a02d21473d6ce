/*
 * Privilege level details parsed once from JSON. The getters below return the stored fields
 * themselves, so both names give the same objects.
 */
package user.profile.card

import `in`.srain.cube.request.JsonData

class PrivilegeInfo(jsonData: JsonData) {

    val source: JsonData = jsonData
    val title: String = source.optString("title")
    val labelUrl: String = source.optString("labelUrl")
    val hint: String = source.optString("hint")
    val privilegeDesc: List<String> = source.optJson("privilegeDesc").asList()

    // The names the intimacy-upgrade message reads.
    val levelName: String get() = title
    val iconUrl: String get() = labelUrl
    val privilegeTitle: String get() = hint
    val privileges: List<String> get() = privilegeDesc

}
