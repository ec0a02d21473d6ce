package jobs.profile

import backend.BackendStandIn
import jobs.JobSetup
import jobs.call.CallSetup
import start.Host

/** My profile editor, got the way a user gets there: login, the mine tab, its edit button (JOBS.md §9 U3). */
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
}
