package jobs.web

import android.webkit.WebView
import com.obvovik.lanling.feature.coin.activity.CoinIncomeActivity
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.feature.web.activity.WebActivity
import com.obvovik.lanling.widget.photo.PhotoActivity
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner

/** The simple web page (JOBS.md §14 W2, W11): the income menu's record page and its CloseWindow script object. */
@RunWith(ShellRunner::class)
class WebSimplePageTest {

    private val host = Host()

    @Before
    fun openPage() {
        LaunchHelper.setUserProtocolAgreed(false)
        JobSetup.login(host).tap("buttonNegative").tap("menu_mine").tap("income_layout")
        shadowOf(host.top!!).clickMenuItem(R.id.record)
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    private val web: WebView get() = WebSetup.web(host)

    /** W2 + W11: the income menu opens the record page; the page's CloseWindow.onCallBack() closes it. */
    @Test
    fun recordPageCloses() {
        assertEquals(WebActivity::class.java, host.top!!.javaClass)
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.endsWith("/pointList.html"))
        WebSetup.callInterface(host, web, "CloseWindow.onCallBack", "[]")
        assertEquals(CoinIncomeActivity::class.java, host.top!!.javaClass)
    }

    /** W11: the page's CloseWindow.openImage(url) shows that image, without its query, in the photo viewer. */
    @Test
    fun openImage() {
        WebSetup.callInterface(host, web, "CloseWindow.openImage", """["https://img.example/p1.jpg?w=300"]""")
        assertEquals(listOf("https://img.example/p1.jpg"), (host.top as PhotoActivity).imageUrls)
    }
}
