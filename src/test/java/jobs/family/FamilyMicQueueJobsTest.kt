package jobs.family

import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import jobs.JobSetup
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The family's voice room on the family chat (JOBS.md §6 G17). */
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
        seats.getChildAt(0).performClick()
        val check = host.request("/api/lanling/room-get-in-check").requestUrl!!
        assertEquals(listOf("r1", "family_click_room"), listOf("roomId", "from").map { check.queryParameter(it) })
    }
}
