package jobs.web

import android.webkit.WebView
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.router.Router
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import start.Host
import java.net.URLEncoder

/** The in-app web page and its JS bridge, for the web job tests. */
object WebSetup {

    /** Logs in, denies the fate tab's location dialog and opens [url] in the in-app web page (W1). */
    fun openPage(host: Host, url: String = "https://h5.example/event") {
        LaunchHelper.setUserProtocolAgreed(false)
        JobSetup.login(host)
        host.tap("buttonNegative")
        Router.getInstance().openWebPage(host.top!!, url)
        host.settle()
    }

    /** The web view of the page on top. */
    fun web(host: Host): WebView = host.top!!.window.decorView.findViewById(R.id.web_view)

    /** The page's bridge script (in [web]) hands its message queue to the app through a yy:// navigation; then [settle]. */
    fun callFromPage(host: Host, handler: String, data: String, web: WebView = web(host), settle: Boolean = true) {
        val queue = """[{"handlerName":"$handler","data":${JSONObject.quote(data)}}]"""
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"))
        if (settle) host.settle()
    }
}
