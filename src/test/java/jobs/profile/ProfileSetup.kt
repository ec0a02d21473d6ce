package jobs.profile

import backend.BackendStandIn
import `in`.srain.cube.request.JsonData
import jobs.JobSetup
import jobs.call.CallSetup
import org.junit.Assert.assertEquals
import start.Host

/** My profile editor and a user's page, got the way a user gets there: login, the mine tab, its edit button (JOBS.md §9 U3) or the user search. */
object ProfileSetup {

    const val PROFILE = """{"uid":"${JobSetup.UID}","name":"Ann","sex":"WOMAN"}"""

    /** Logs in and opens my profile editor, its profile request answered with [profile] (the answer's data). */
    fun openMyProfile(host: Host, profile: String = PROFILE) {
        BackendStandIn.answer("/api/lanling/im-token", CallSetup.IM_TOKEN)
        BackendStandIn.answer("/api/lanling/user-profile", """{"code":0,"message":"","data":$profile}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("imgEditUserInfo")
        host.request("/api/lanling/user-profile")
        host.settle()
    }

    /** Opens the page of [user] (a User JSON) for the logged-in user: the mine tab's friends, the search by the user's id, its result. */
    fun openUserPage(host: Host, user: String) {
        val uid = JsonData.create(user).optString("uid")
        BackendStandIn.answer("/api/lanling/user-search", """{"code":0,"message":"","data":{"user":$user}}""")
        host.tap("menu_mine").tap("clFriend").tap("friend_search_button")
        host.type("search_edit_text", uid).tap("search_button")
        assertEquals(uid, host.request("/api/lanling/user-search").requestUrl!!.queryParameter("uid"))
        host.settle()
        host.tap("search_result_layout")
    }
}
