package jobs.room

import jobs.JobSetup
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): the public chat room. */
@RunWith(ShellRunner::class)
class ChatRoomJobsTest {

    private val host = Host()

    @Before
    fun login() = ChatSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** R24: the user opens the chat room; it shows the room's name and an open input with the chat hint. */
    @Test
    fun enterChatRoom() {
        val input = RoomSetup.openChatRoom(host)
        assertEquals("广场", host.top!!.title)
        assertEquals("Chat edit hint", input.hint.toString())
    }

    /** R26 (banned side): the server's ban push for the user locks the chat room's input and shows the time left. */
    @Test
    fun banPushLocksInput() {
        val input = RoomSetup.openChatRoom(host)
        val end = System.currentTimeMillis() + 600_000
        JobSetup.push(host, """{"key":"chatRoomBanUser","hadBan":true,"user":{"uid":"1001","name":"Ann"},"countDown":{"duration":600,"endTime":$end}}""")
        assertFalse(input.isEnabled)
        assertEquals("Chat mute count down prefix: 10分钟", input.hint.toString())
    }
}
