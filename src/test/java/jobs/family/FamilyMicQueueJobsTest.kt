package jobs.family

import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The family's voice room on the family chat and its seat actions (JOBS.md §6 G17). */
@RunWith(ShellRunner::class)
class FamilyMicQueueJobsTest {

    private val host = Host()
    private val answered = listOf("/api/lanling/family-hang-up-room-info", "/api/user/get-users-basic-info")

    @Before
    fun login() = ChatSetup.login(host)

    @After
    fun tearDown() {
        host.close()
        answered.forEach { BackendStandIn.answer(it, BackendStandIn.EMPTY_SUCCESS) }
    }

    /** G17: the family's voice room shows its seats (and one free seat) on the family chat, is fetched again on the server's hang-up push, and a seat tap enters the room. */
    @Test
    fun enterFamilyVoiceRoom() {
        BackendStandIn.answer(answered[0], """{"code":0,"message":"","data":{"type":1,"roomId":"r1","voiceReceiver":1,
            "lantaRenSeat":[{"uid":"2001","name":"Bob"}]}}""")
        FamilySetup.openChat(host)
        assertEquals("f1", host.request(answered[0]).requestUrl!!.queryParameter("familyId"))
        host.settle()
        val seats = host.find("seatlist") as RecyclerView
        assertEquals(2, seats.adapter!!.itemCount)
        BackendStandIn.answer(answered[0], """{"code":0,"message":"","data":{"type":1,"roomId":"r1","voiceReceiver":1,
            "lantaRenSeat":[{"uid":"2001","name":"Bob"},{"uid":"2003","name":"Cai"}]}}""")
        JobSetup.push(host, """{"key":"familyHangUp"}""")
        assertEquals("f1", host.request(answered[0], 20).requestUrl!!.queryParameter("familyId"))
        host.settle()
        assertEquals(3, seats.adapter!!.itemCount)
        host.tap("avatar") // the first seat
        val check = host.request("/api/lanling/room-get-in-check").requestUrl!!
        assertEquals(listOf("r1", "family_click_room"), listOf("roomId", "from").map { check.queryParameter(it) })
    }

    /** G17: the owner taps Bob's avatar in the family chat; from the user panel's more menu invites him to a seat, mutes him and puts him off his seat. */
    @Test
    fun seatActionsFromUserPanel() {
        FamilySetup.openChat(host, "owner")
        BackendStandIn.answer(answered[1], """{"code":0,"message":"","data":[{"uid":"2001","name":"Bob","sex":"MAN"}]}""")
        NimStandIn.deliverMessages(listOf(NimStandIn.incomingCustomMessage("t1", SessionTypeEnum.Team, "acc_2001", "hi",
            """{"type":1000,"text":"hi"}""")))
        // a row keeps the sender as he was known when it was built: Bob's next message carries him
        host.request(answered[1])
        host.settle()
        NimStandIn.deliverMessages(listOf(NimStandIn.incomingCustomMessage("t1", SessionTypeEnum.Team, "acc_2001", "again",
            """{"type":1000,"text":"again"}""")))
        host.settle()
        BackendStandIn.answer("/api/lanling/room-user-panel", """{"code":0,"message":"","data":{"user":{"uid":"2001","name":"Bob"},
            "actionList":["follow"],"moreActionList":["inviteSeat","disable","kickOutSeat"]}}""")
        listOf("family-invite-set-seat" to R.string.family_room_user_bottom_dialog_action_invite_up_seat,
            "family-room-operate-user-voice" to R.string.family_room_more_action_disable_user_voice,
            "family-room-kick-out-seat" to R.string.family_room_user_bottom_dialog_action_kick_out_seat).forEachIndexed { index, (path, action) ->
            host.tap("chat_message_avatar")
            val panel = host.request("/api/lanling/room-user-panel").requestUrl!!
            assertEquals(listOf("f1", "2001"), listOf("familyId", "userId").map { panel.queryParameter(it) })
            host.settle()
            host.tap("more_button")
            host.tap(host.top!!.getString(action))
            if (host.find("primary_button") != null) host.tap("primary_button")
            val sent = host.request("/api/lanling/$path").requestUrl!!
            assertEquals(listOf("f1", "2001"), listOf("familyId", "userId").map { sent.queryParameter(it) })
            if (index == 1) assertEquals("disable", sent.queryParameter("type"))
        }
    }
}
