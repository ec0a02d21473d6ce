package jobs.call

import backend.BackendStandIn
import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router
import `in`.srain.cube.request.JsonData
import io.agora.AgoraStandIn
import jobs.JobSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import start.Host

/** The call menu on a user's profile and the callee's side of a call, for the call job tests. */
object CallSetup {

    const val PEER = "20002"

    /** Call params as the server gives them, from the logged-in user to [PEER] on channel ch1. */
    fun callParams(type: String) = """{"type":"$type","channelId":"ch1",
        "fromUser":{"uid":"${JobSetup.UID}","token":"t1"},"toUser":{"uid":"$PEER","token":"t2"},"payload":{}}"""

    /** Logs in, opens Lin's profile and its call menu (the pre-call check for Lin), then picks [item]. */
    fun callMenu(host: Host, item: String, where: String) {
        BackendStandIn.answer("/api/lanling/im-token", """{"code":0,"message":"","data":{"account":"acc1001","token":"nim-1","expiresAt":0}}""")
        BackendStandIn.answer("/api/lanling/check-intimacy", """{"code":0,"message":"","data":{"pass":true,"where":"$where"}}""")
        BackendStandIn.answer("/api/lanling/user-home-page", """{"code":0,"message":"","data":{"user":{"uid":"$PEER","name":"Lin","sex":"MAN"}}}""")
        JobSetup.login(host)
        Router.getInstance().openUserActivity(host.top!!, User.fromJson(JsonData.create("""{"uid":"$PEER","name":"Lin","sex":"MAN"}""")), "search")
        host.settle()
        host.tap("av_call")
        assertEquals(PEER, host.request("/api/lanling/pre-call-check").requestUrl!!.queryParameter("toUid"))
        host.settle()
        host.tap(item)
        assertEquals(where, host.request("/api/lanling/check-intimacy").requestUrl!!.queryParameter("where"))
    }

    /** The permission explanation, then the system's request, both allowed; Lin gets the invitation and joins. */
    fun allowAndConnect(host: Host) {
        host.tap("buttonPositive")
        host.answerPermissions(true)
        val invitation = AgoraStandIn.rtmClient!!.rtmCallManager.sentInvitations.single()
        assertEquals("$PEER ch1", invitation.calleeId + " " + invitation.channelId)
        assertTrue(AgoraStandIn.answerInvitation(true, ""))
        host.settle()
        AgoraStandIn.remoteUserJoined(PEER.toInt())
        host.settle()
    }
}
