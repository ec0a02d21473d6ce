package jobs.mission

import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** N8 (JOBS.md §13): the prize popup the server pushes. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PrizePushJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** N8: a coin prize push shows the prize dialog with the amount and the server's text. */
    @Test
    fun coinPrizePopup() {
        JobSetup.login(host)
        JobSetup.push(host, """{"key":"coinPrize","amount":"50","text":"活动奖励","tip":"已发放到账户"}""")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.prize_coin_desc, "50"), host.text("coin_desc"))
        assertEquals("活动奖励", host.text("title"))
    }
}
