package jobs.main

import backend.BackendStandIn
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.feature.ontv.HowToBeOnTVActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The home's floating buoys (JOBS.md §2 M17), sent by the server as a push. */
@RunWith(ShellRunner::class)
class BuoyJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** M17: a buoy-list push replaces the fate tab's buoys; a tap on the new buoy opens its route. */
    @Test
    fun buoyBanner() {
        LaunchHelper.setUserProtocolAgreed(false)
        BackendStandIn.answer("/api/lanling/entry-setting", """{"code":0,"message":"","data":{"buoyList":[
            {"activityIcon":"https://img.example/old.png","show":true,"popUpsKey":"app://router.example/none"}]}}""")
        JobSetup.login(host)
        host.request("/api/lanling/entry-setting")
        host.tap("buttonNegative")
        JobSetup.push(host, """{"key":"buoyList","buoyList":[
            {"activityIcon":"https://img.example/buoy.png","show":true,"popUpsKey":"app://router.example/onTv"}]}""")
        host.tap("imageview")
        assertEquals(HowToBeOnTVActivity::class.java, host.top!!.javaClass)
    }

    /** M17: after an empty buoy list, a buoy-list push shows its buoy. */
    @Test
    fun buoyAfterEmptyList() {
        LaunchHelper.setUserProtocolAgreed(false)
        BackendStandIn.answer("/api/lanling/entry-setting", """{"code":0,"message":"","data":{"buoyList":[]}}""")
        JobSetup.login(host)
        host.request("/api/lanling/entry-setting")
        host.tap("buttonNegative")
        JobSetup.push(host, """{"key":"buoyList","buoyList":[
            {"activityIcon":"https://img.example/buoy.png","show":true,"popUpsKey":"app://router.example/onTv"}]}""")
        host.tap("imageview")
        assertEquals(HowToBeOnTVActivity::class.java, host.top!!.javaClass)
    }
}
