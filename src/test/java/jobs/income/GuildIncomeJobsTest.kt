package jobs.income

import backend.BackendStandIn
import com.obvovik.lanling.feature.guildincome.activity.GuildIncomeStatisticsActivity
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Guild income statistics (JOBS.md §10 I16): a screen of three entries that request nothing yet. */
@RunWith(ShellRunner::class)
class GuildIncomeJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** I16: with the point statistics switched on in the config, the mine tab's income statistics row opens the screen. */
    @Test
    fun guildIncomeStatistics() {
        BackendStandIn.answer("/api/lanling/app-online", """{"code":0,"message":"","data":{"config":{
            "baseSetting":{"pointStatisticsConfig":{"hidePointStatisticsSwitch":false}}}}}""")
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("guild_income_layout")
        assertEquals(GuildIncomeStatisticsActivity::class.java, host.top!!.javaClass)
        assertEquals(host.top!!.getString(R.string.guild_income_statistics), host.top!!.title)
    }
}
