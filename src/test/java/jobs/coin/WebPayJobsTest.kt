package jobs.coin

import backend.BackendStandIn
import com.alipay.sdk.app.PayTask
import jobs.web.WebSetup
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner
import java.net.URLEncoder

/** Paying from an H5 page (JOBS.md §8 B5): the page's pay call, the prepared order, the result handed back to the page. */
@RunWith(ShellRunner::class)
class WebPayJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** B5: the page's pay prepares the order, Alipay gets it (unpaid here) and the page's callback hears "0". */
    @Test
    fun payFromWebPage() {
        WebSetup.openPage(host)
        BackendStandIn.answer("/api/lanling/prepare-pay", """{"code":0,"message":"","data":{"payWay":"ALI_PAY","params":"order-p6"}}""")
        val web = WebSetup.web(host)
        val data = """{"payWay":"ALI_PAY","paramString":{"product_id":"p6","uid":"1001","from":"h5"}}"""
        val queue = """[{"handlerName":"pay","callbackId":"cb1","data":${JSONObject.quote(data)}}]"""
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"))
        assertEquals("p6", host.request("/api/lanling/prepare-pay").requestUrl!!.queryParameter("productId"))
        host.settle()
        assertEquals(listOf("order-p6"), PayTask.orders)
        val answer = shadowOf(web).lastLoadedUrl
        assertEquals(answer, true, answer.contains("\"responseId\":\"cb1\"") && answer.contains("\"responseData\":\"0\""))
    }
}
