package jobs.push

import app.newtip.manager.NewTipManager
import app.user.UserSession
import com.obvovik.lanling.event.chat.relationship.RelationshipEvent
import com.obvovik.lanling.event.family.JoinFamilySuccessEvent
import com.obvovik.lanling.event.goddess.GoddessStatusEvent
import com.obvovik.lanling.event.main.EntrySettingEvent
import com.obvovik.lanling.event.user.NewcomerGuideRedPacketPopEvent
import jobs.JobSetup
import jobs.JobSetup.push
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** §16 server pushes that update what the app keeps or hand their data on to its screens (the app's bus). */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PushEventsJobsTest {

    private val host = Host()
    private lateinit var posted: PushSetup.Posted

    @Before
    fun setUp() {
        JobSetup.login(host)
        posted = PushSetup.Posted()
    }

    @After
    fun tearDown() = host.close()

    /** P4: the server's new profile of the user replaces the session's. */
    @Test
    fun userUpdated() {
        push(host, """{"key":"userUpdate","user":{"uid":"1001","name":"Anna","sex":"WOMAN"}}""")
        assertEquals("Anna", UserSession.getInstance().user.name)
    }

    /** P8: the goddess status is handed on. */
    @Test
    fun goddessStatus() {
        push(host, """{"key":"goddessStatus","goddessInfo":{"isGoddess":true}}""")
        assertTrue(posted.last<GoddessStatusEvent>().isGoddess)
    }

    /** P9: new match settings are handed on. */
    @Test
    fun matchSetting() {
        push(host, """{"key":"matchSetting","matchSetting":{}}""")
        posted.last<EntrySettingEvent>()
    }

    /** P10: joining a family is handed on with its id. */
    @Test
    fun joinedFamily() {
        push(host, """{"key":"joinFamily","familyId":"f7"}""")
        assertEquals("f7", posted.last<JoinFamilySuccessEvent>().familyId)
    }

    /** P12: a relationship change of a chat is handed on. */
    @Test
    fun relationshipChanged() {
        push(host, """{"key":"relationship","chatId":"c1","toUid":"2001"}""")
        assertEquals("2001", posted.last<RelationshipEvent>().toUid)
    }

    /** P14: the newcomer red packet pops up with its amount. */
    @Test
    fun newcomerRedPacket() {
        push(host, """{"key":"newcomerRedPacket","openId":"o1","amout":"1.88"}""")
        assertEquals("1.88", posted.last<NewcomerGuideRedPacketPopEvent>().amout)
    }

    /** P16: like and comment counts are stored with their sum. */
    @Test
    fun noticeCounts() {
        push(host, """{"key":"noticeCount","likeNoticeNumber":2,"commentNoticeNumber":3}""")
        assertEquals(5, NewTipManager.instance.counters["notice_count"])
    }
}
