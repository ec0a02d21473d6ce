package jobs.web

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The in-app web page and its JS bridge (JOBS.md §14 W4): the page calls the app as its bridge script does. */
@RunWith(ShellRunner::class)
class WebPayBridgeTest {

    private val host = Host()

    @Before
    fun openPage() = WebSetup.openPage(host)

    @After
    fun tearDown() = host.close()

    /** W4: pay asks the server to prepare the order the page names, with the pay way it chose. */
    @Test
    fun pay() {
        WebSetup.callFromPage(host, "pay", """{"payWay":"ALI_PAY","paramString":{"product_id":"p6","uid":"1001","from":"h5"}}""")
        val prepare = host.request("/api/lanling/prepare-pay").requestUrl!!
        assertEquals("p6", prepare.queryParameter("productId"))
        assertEquals("ALI_PAY", prepare.queryParameter("payWay"))
    }
}
