package jobs.main

import backend.BackendStandIn
import jobs.JobSetup
import start.Host

/** The main screen's entries to screens the server names only by link. */
object MainSetup {

    /** Logs in as [user] with the server's entry settings naming [link] as the fate tab's buoy, then taps the buoy (M17). */
    fun openBuoy(host: Host, link: String, user: String = JobSetup.USER): Host {
        BackendStandIn.answer("/api/lanling/entry-setting", """{"code":0,"message":"","data":{"buoyList":[
            {"activityIcon":"https://img.example/buoy.png","show":true,"popUpsKey":"$link"}]}}""")
        JobSetup.login(host, user)
        host.request("/api/lanling/entry-setting")
        return host.tap("buttonNegative").tap("imageview")
    }
}
