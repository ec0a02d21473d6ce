package jobs.profile

import backend.BackendStandIn
import com.alibaba.security.realidentity.RPVerify
import com.obvovik.lanling.feature.verify.activity.VerifyFullActivity
import com.obvovik.lanling.feature.verify.activity.VerifyHumanActivity
import jobs.JobSetup
import jobs.room.RoomSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner

/** Verification (JOBS.md §9 U10, U11). */
@RunWith(ShellRunner::class)
class VerifyJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** U10: the mine tab's certification badge opens face verification; its token goes to the face service, whose answer is shown. */
    @Test
    fun verifyHuman() {
        BackendStandIn.answer("/api/lanling/verify-human-get-result", """{"code":0,"message":"","data":{"result":"unverified"}}""")
        BackendStandIn.answer("/api/lanling/verify-human-get-token", """{"code":0,"message":"","data":{"verifyToken":"vt-1"}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("ivCertificationState")
        assertEquals(VerifyHumanActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/verify-human-get-result")
        host.settle()
        assertEquals("Verify human unverified", host.text("button"))
        host.tap("button")
        host.request("/api/lanling/verify-human-get-token")
        host.settle()
        host.tap("buttonPositive") // the camera permission explanation
        host.answerPermissions(true)
        host.settle()
        assertEquals("vt-1", RPVerify.tokens.last())
        assertEquals("verification not done", ShadowToast.getTextOfLatestToast())
    }

    /** U10: the camera refused at its explanation: the toast asks for it, and the button can be tapped again for a new token. */
    @Test
    fun verifyHumanCameraRefused() {
        BackendStandIn.answer("/api/lanling/verify-human-get-result", """{"code":0,"message":"","data":{"result":"unverified"}}""")
        BackendStandIn.answer("/api/lanling/verify-human-get-token", """{"code":0,"message":"","data":{"verifyToken":"vt-1"}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("ivCertificationState")
        host.request("/api/lanling/verify-human-get-result")
        host.settle()
        host.tap("button")
        host.request("/api/lanling/verify-human-get-token")
        host.settle()
        host.tap("buttonNegative") // the camera permission explanation: not allowed
        assertEquals("请授予相机权限后再试", ShadowToast.getTextOfLatestToast())
        host.tap("button")
        host.request("/api/lanling/verify-human-get-token")
    }

    /** U11: creating a room unverified leads to real-name verification; its token goes to the face service, whose answer is shown. */
    @Test
    fun verifyFullName() {
        RoomSetup.login(host)
        RoomSetup.openRoomList(host)
        BackendStandIn.answer("/api/lanling/full-verify", """{"code":0,"message":"","data":{"result":"unverified"}}""")
        BackendStandIn.answer("/api/lanling/get-full-verify-result", """{"code":0,"message":"","data":{"result":"unverified"}}""")
        BackendStandIn.answer("/api/lanling/get-full-verify-token", """{"code":0,"message":"","data":{"verifyToken":"ft-1"}}""")
        host.settle()
        host.tap("create_room")
        host.request("/api/lanling/full-verify")
        host.settle()
        host.tap("primary_button")
        assertEquals(VerifyFullActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/get-full-verify-result")
        host.settle()
        host.tap("button")
        assertEquals("", host.request("/api/lanling/get-full-verify-token").requestUrl!!.queryParameter("type"))
        host.settle()
        host.tap("buttonPositive") // the camera permission explanation
        host.answerPermissions(true)
        host.settle()
        assertEquals("ft-1", RPVerify.tokens.last())
        assertEquals("verification not done", ShadowToast.getTextOfLatestToast())
        host.request("/api/lanling/get-full-verify-result")
    }
}
