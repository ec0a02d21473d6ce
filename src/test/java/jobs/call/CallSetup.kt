package jobs.call

import backend.BackendStandIn
import com.obvovik.lanling.feature.user.UserActivity
import io.agora.AgoraStandIn
import jobs.JobSetup
import jobs.profile.ProfileSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import start.Host

/** The call menu on a user's profile and the callee's side of a call, for the call job tests. */
object CallSetup {

    const val PEER = "20002"

    /** The NIM login token (without it the app asks for one again and again). */
    const val IM_TOKEN = """{"code":0,"message":"","data":{"account":"acc1001","token":"nim-1","expiresAt":0}}"""

    /** Call params as the server gives them, from the logged-in user to [PEER] on channel ch1. */
    fun callParams(type: String) = """{"type":"$type","channelId":"ch1",
        "fromUser":{"uid":"${JobSetup.UID}","token":"t1"},"toUser":{"uid":"$PEER","token":"t2"},"payload":{}}"""

    /** Logs in ([user]), opens Lin's profile (found by the user search) and its call menu (the pre-call check for Lin), then picks [item]. */
    fun callMenu(host: Host, item: String, where: String, user: String = JobSetup.USER) {
        BackendStandIn.answer("/api/lanling/im-token", IM_TOKEN)
        BackendStandIn.answer("/api/lanling/check-intimacy", """{"code":0,"message":"","data":{"pass":true,"where":"$where"}}""")
        BackendStandIn.answer("/api/lanling/user-home-page", """{"code":0,"message":"","data":{"user":{"uid":"$PEER","name":"Lin","sex":"MAN"}}}""")
        JobSetup.login(host, user).tap("buttonNegative") // the location permission explanation
        ProfileSetup.openUserPage(host, """{"uid":"$PEER","name":"Lin","sex":"MAN"}""")
        host.settle()
        host.tap("av_call")
        assertEquals(PEER, host.request("/api/lanling/pre-call-check").requestUrl!!.queryParameter("toUid"))
        host.settle()
        host.tap(item)
        assertEquals(where, host.request("/api/lanling/check-intimacy").requestUrl!!.queryParameter("where"))
    }

    /** Logs in ([user]) and taps [entry] on the main (fate) tab, past the location permission explanation; waits for the entry check [entryPath]. */
    fun fateEntry(host: Host, entry: String, entryPath: String, user: String = JobSetup.USER) {
        JobSetup.login(host, user)
        host.settle()
        host.tap("buttonNegative") // the location permission explanation
        host.tap(entry)
        host.request(entryPath)
    }

    /**
     * A random match from [entry] on the fate tab: the entry check [entryPath] lets the user in ([entryData]), [applyPath]
     * gives a partner at once ([type] call params), the match call [screen] opens and Lin joins ([allowAndConnect]).
     */
    fun match(host: Host, entry: String, entryPath: String, entryData: String, applyPath: String, type: String, screen: Class<*>,
              user: String = JobSetup.USER) {
        BackendStandIn.answer("/api/lanling/im-token", IM_TOKEN)
        BackendStandIn.answer(entryPath, """{"code":0,"message":"","data":$entryData}""")
        BackendStandIn.answer(applyPath, """{"code":0,"message":"","data":${callParams(type)}}""")
        fateEntry(host, entry, entryPath, user)
        host.request(applyPath)
        host.settle()
        assertEquals(screen, host.top!!.javaClass)
        allowAndConnect(host)
    }

    /** The permission explanation, then the system's request, both allowed; Lin gets the invitation and accepts it (the service reports him in the channel). */
    fun allowAndConnect(host: Host) {
        host.tap("buttonPositive")
        host.answerPermissions(true)
        val invitation = AgoraStandIn.rtmClient!!.rtmCallManager.sentInvitations.single()
        assertEquals("$PEER ch1", invitation.calleeId + " " + invitation.channelId)
        assertTrue(AgoraStandIn.answerInvitation(true, ""))
        host.settle()
    }

    /** A video call by [user] to Lin from his page's call menu, connected. */
    fun connectVideoCall(host: Host, user: String = JobSetup.USER) {
        BackendStandIn.answer("/api/lanling/check-order-status", """{"code":0,"message":"","data":{"result":true}}""")
        BackendStandIn.answer("/api/lanling/call-params", """{"code":0,"message":"","data":${callParams("videoCall")}}""")
        callMenu(host, "video_call", "video_call", user)
        host.request("/api/lanling/call-params")
        allowAndConnect(host)
        host.request("/api/lanling/call-connected")
    }

    /**
     * A video call by [user] to Lin, connected ([connectVideoCall]; Lin's profile is fetched again when the call
     * screen opens), then Lin leaves the channel: the hangup is reported and the call screen closes back to his page.
     */
    fun videoCallLinLeaves(host: Host, user: String = JobSetup.USER, beforeLeaving: () -> Unit = {}) {
        BackendStandIn.answer("/api/user/get-users-basic-info", """{"code":0,"message":"","data":[{"uid":"$PEER","name":"Lin","sex":"MAN"}]}""")
        connectVideoCall(host, user)
        beforeLeaving()
        AgoraStandIn.remoteUserLeft(PEER.toInt(), 0)
        host.settle()
        val hangup = host.request("/api/lanling/hangup").body.readUtf8()
        assertTrue(hangup, hangup.contains("typeForLog=other_disconnect"))
        host.settle()
        assertEquals(UserActivity::class.java, host.top!!.javaClass)
    }

    /** The logged-in user gets Lin's voice-match order pushed and accepts it; the server answers the take with [taken]. */
    fun grabOrder(host: Host, taken: Boolean) {
        BackendStandIn.answer("/api/lanling/im-token", IM_TOKEN)
        BackendStandIn.answer("/api/lanling/grab-order-take", """{"code":0,"message":"","data":{"result":$taken}}""")
        JobSetup.login(host).tap("buttonNegative") // the location permission explanation
        JobSetup.push(host, """{"key":"grabOrder","orderId":"o9","message":"想和你聊聊","user":{"uid":"$PEER","name":"Lin","sex":"MAN"},
            "callParams":${callParams("lorsaFen")}}""")
        host.tap("accept")
    }
}
