package jobs.moment

import backend.BackendStandIn
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.moment.MomentDetailActivity
import `in`.srain.cube.request.JsonData
import jobs.JobSetup
import org.junit.Assert.assertEquals
import start.Host

/** The moments tab and a moment's detail, got the way a user gets there: login, the moments tab, a moment in its recommended feed. */
object MomentSetup {

    /** Logs in and opens the recommended feed, the backend answering it with [moment]. */
    fun openRecommended(host: Host, moment: String) {
        BackendStandIn.answer("/api/lanling/moment-recommend-list", """{"code":0,"message":"","data":{"list":[$moment]}}""")
        JobSetup.login(host).tap("buttonNegative") // the location permission explanation
        host.tap("menu_moment")
        host.request("/api/lanling/moment-recommend-list")
        host.settle()
        host.tap(host.top!!.getString(R.string.moment_recommend))
    }

    /** [openRecommended], then a tap on [moment] in the feed opens its detail, which the backend answers with [moment] too. */
    fun openDetail(host: Host, moment: String) {
        BackendStandIn.answer("/api/lanling/moment-detail", """{"code":0,"message":"","data":$moment}""")
        openRecommended(host, moment)
        host.tap("soliloquy_view")
        assertEquals(MomentDetailActivity::class.java, host.top!!.javaClass)
        val feedId = JsonData.create(moment).optJson("feed").optString("id")
        assertEquals(feedId, host.request("/api/lanling/moment-detail").requestUrl!!.queryParameter("fid"))
        host.settle()
    }
}
