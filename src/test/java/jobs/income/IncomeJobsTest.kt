package jobs.income

import backend.BackendStandIn
import com.obvovik.lanling.feature.coin.activity.CoinExchangeListActivity
import com.obvovik.lanling.feature.coin.activity.CoinIncomeActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Income and withdrawal (JOBS.md §10). */
@RunWith(ShellRunner::class)
class IncomeJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** Logs in and opens the income screen from the mine tab's income row. */
    private fun openIncome(): Host {
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("income_layout")
        assertEquals(CoinIncomeActivity::class.java, host.top!!.javaClass)
        return host
    }

    /** I1: the income screen shows the point balance the server gives. */
    @Test
    fun viewIncome() {
        BackendStandIn.answer("/api/lanling/coin-income", """{"code":0,"message":"","data":{"pointBalance":123.5}}""")
        openIncome()
        host.request("/api/lanling/coin-income")
        host.settle()
        assertEquals("123.5积分", host.text("balance_desc"))
        assertEquals("123积分", host.text("withdraw_desc"))
    }

    /** I2: the exchange button opens the points exchange list, which asks for its products. */
    @Test
    fun openExchangeList() {
        openIncome().tap("button")
        assertEquals(CoinExchangeListActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/coin-exchange-list")
    }
}
