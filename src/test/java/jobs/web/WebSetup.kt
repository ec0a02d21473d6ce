package jobs.web

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.router.Router
import com.weldeto.haitangjiaoyou.R
import jobs.JobSetup
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import start.Host
import java.lang.reflect.InvocationTargetException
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

    /**
     * A plain page's script calls [call], `<object>.<method>`, on a JavaScript interface the app added to [web]
     * (addJavascriptInterface), with the arguments in [args] (a JSON array); as a WebView does, on a thread of its own,
     * not the main thread (an exception there is uncaught, as on a phone). Then the host settles.
     */
    fun callInterface(host: Host, web: WebView, call: String, args: String) {
        val target = shadowOf(web).getJavascriptInterface(call.substringBefore("."))
            ?: throw AssertionError("no script object ${call.substringBefore(".")} on the page of ${host.top?.javaClass?.name}")
        val values = JSONArray(args).let { a -> Array(a.length()) { a.get(it).takeIf { v -> v != JSONObject.NULL } } }
        val method = target.javaClass.methods.firstOrNull { it.name == call.substringAfter(".") && it.parameterCount == values.size &&
                it.isAnnotationPresent(JavascriptInterface::class.java) } ?: throw AssertionError("no script method $call with ${values.size} arguments")
        val bridge = Thread({ try { method.invoke(target, *values) } catch (e: InvocationTargetException) { throw e.cause!! } }, "JavaBridge")
        bridge.start()
        bridge.join()
        host.settle()
    }
}
