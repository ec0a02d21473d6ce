package jobs.mission

import backend.BackendStandIn
import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** N5 (JOBS.md §13): the new-user withdrawal progress the server pushes. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WithdrawalTaskJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** N5: the progress push shows the points reached; at the withdrawal step the button opens the product. */
    @Test
    fun withdrawalProgress() {
        BackendStandIn.answer("/api/lanling/new-user-withdrawal-progress", """{"code":0,"message":"","data":{"point":30,"maxPoint":120,
            "nextMissionDesc":"去提现","url":"new_girl_withdrawal","withdrawalProduct":{"id":"p1","name":"1元"}}}""")
        JobSetup.login(host)
        JobSetup.push(host, """{"key":"newUserTaskPop","popUps":"withdrawal_progress"}""")
        host.request("/api/lanling/new-user-withdrawal-progress")
        host.settle()
        assertEquals("30/120 积分 25%", host.text("tvProgressTitle") + " " + host.text("tvProgress"))
        host.tap("tvBtn")
        assertEquals(CoinExchangeDetailActivity::class.java, host.top!!.javaClass)
    }
}
