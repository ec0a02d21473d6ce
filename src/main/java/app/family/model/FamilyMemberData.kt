package app.family.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * A member shown on the family profile; the entry built from a family id alone (no user) is the
 * "invite" slot at the end of the list.
 */
class FamilyMemberData private constructor(val user: User?, val role: String?, val familyId: String?) {

    constructor(familyId: String) : this(null, null, familyId)

    constructor(jsonData: JsonData) : this(User.fromJson(jsonData.optJson("user")), jsonData.optString("role"), null)
}
