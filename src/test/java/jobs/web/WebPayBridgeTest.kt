package jobs.web

import android.webkit.WebView
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.router.Router
import jobs.JobSetup
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner
import java.net.URLEncoder

/** The in-app web page and its JS bridge (JOBS.md §14 W4): the page calls the app as its bridge script does. */
@RunWith(ShellRunner::class)
class WebPayBridgeTest {

    private val host = Host()

    @Before
    fun openPage() {
        LaunchHelper.setUserProtocolAgreed(false)
        JobSetup.login(host)
        host.tap("buttonNegative")
        Router.getInstance().openWebPage(host.top!!, "https://h5.example/event")
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    private val web: WebView get() = host.top!!.window.decorView.findViewById<WebView>(com.weldeto.haitangjiaoyou.R.id.web_view)

    /** The page's bridge script hands its message queue to the app through a yy:// navigation. */
    private fun callFromPage(handler: String, data: String) {
        val queue = """[{"handlerName":"$handler","data":${JSONObject.quote(data)}}]"""
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"))
        host.settle()
    }

    /** W4: pay asks the server to prepare the order the page names, with the pay way it chose. */
    @Test
    fun pay() {
        callFromPage("pay", """{"payWay":"ALI_PAY","paramString":{"product_id":"p6","uid":"1001","from":"h5"}}""")
        val prepare = host.request("/api/lanling/prepare-pay").requestUrl!!
        assertEquals("p6", prepare.queryParameter("productId"))
        assertEquals("ALI_PAY", prepare.queryParameter("payWay"))
    }
}
