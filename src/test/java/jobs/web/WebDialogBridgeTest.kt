package jobs.web

import android.webkit.WebView
import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
import com.obvovik.lanling.feature.announce.CommonWebDialog
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.feature.ontv.HowToBeOnTVActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The web dialog's JS bridge (JOBS.md §14 W5, W6, W12): the page calls the app the way its bridge script does. */
@RunWith(ShellRunner::class)
class WebDialogBridgeTest {

    private val host = Host()

    @Before
    fun openDialog() {
        LaunchHelper.setUserProtocolAgreed(false)
        BackendStandIn.answer("/api/lanling/promoting-event-pop", """{"code":0,"message":"","data":{"url":"https://h5.example/promo"}}""")
        JobSetup.login(host)
        host.tap("buttonNegative")
        NimStandIn.deliverBroadcast(BroadcastMessage(1, """{"type":"serverPush","data":{"eventList":[{"key":"promotingEventPop"}]}}"""))
        host.request("/api/lanling/promoting-event-pop")
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    private fun dialogShown() = host.show().contains("== dialog on top: " + CommonWebDialog::class.java.name)

    private fun callFromPage(handler: String, data: String) = WebSetup.callFromPage(host, handler, data, host.find("web") as WebView)

    /** W12 + W5: the announcement dialog is shown and the page's closeWindow closes it. */
    @Test
    fun closeWindow() {
        assertEquals(true, dialogShown())
        callFromPage("closeWindow", "{}")
        assertFalse(dialogShown())
    }

    /** W6: the page's route opens the in-app screen its link names. */
    @Test
    fun route() {
        callFromPage("route", """{"url":"app://router.example/onTv"}""")
        assertEquals(HowToBeOnTVActivity::class.java, host.top!!.javaClass)
    }
}
