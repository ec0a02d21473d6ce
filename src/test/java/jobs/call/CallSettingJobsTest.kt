package jobs.call

import backend.BackendStandIn
import com.obvovik.lanling.feature.setting.activity.AVMatchOrderDispatchSettingActivity
import com.obvovik.lanling.feature.setting.activity.SettingVideoCallActivity
import jobs.setting.SettingSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** A woman's call settings (JOBS.md §4): V16 the match order dispatch switch, V17 the video call charge switch. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CallSettingJobsTest {

    private val host = Host()

    @Before
    fun openSettings() {
        SettingSetup.openSettings(host, """{"baseSetting":{"cupidAndSollatixSwitch":true,"avMatchOrderDispatch":false}}""")
    }

    @After
    fun tearDown() = host.close()

    /** V16: settings → match order dispatch: turning it on sends it with the unchanged cupid switch. */
    @Test
    fun orderDispatchSetting() {
        host.tap("av_match_order_dispatch_layout")
        assertEquals(AVMatchOrderDispatchSettingActivity::class.java, host.top!!.javaClass)
        host.tap("switcher")
        val url = host.request("/api/lanling/av-match-order-dispatch-setting").requestUrl!!
        assertEquals("true", url.queryParameter("avMatchPush"))
        assertEquals("true", url.queryParameter("cupidAndSollatixSwitch"))
    }

    /** V17: settings → video call: the switch shows the server's state; turning it on sends the video call charge switch. */
    @Test
    fun videoCallChargeSwitch() {
        BackendStandIn.answer("/api/lanling/get-charge-switch", """{"code":0,"message":"","data":{"videoCallEnable":false}}""")
        host.tap("video_call_switch_layout")
        assertEquals(SettingVideoCallActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/get-charge-switch")
        host.settle()
        host.tap("video_call_switch")
        val url = host.request("/api/lanling/set-charge-switch").requestUrl!!
        assertEquals("video_call", url.queryParameter("chargeType"))
        assertEquals("true", url.queryParameter("enable"))
    }
}
