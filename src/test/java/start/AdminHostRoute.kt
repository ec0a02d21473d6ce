package start

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.network.interceptor.InterceptorProxy
import e.i0.app.config.ApiUrls
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * This machine's route for the one host fixed in the code, the developer console's branch list ([HOST], a reserved
 * name that resolves nowhere): its requests go to the backend stand-in (where the API host points), over HTTPS with
 * the certificate checked. Played through the app's interceptor hook, InterceptorProxy.delegate, which the app sets
 * at start: each activity created after that finds it wrapped, or wraps it (then on through the app's interceptor).
 */
class AdminHostRoute private constructor(private val next: Interceptor?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val standIn = "https://${ApiUrls.host}".toHttpUrl()
        val request = chain.request().let {
            if (it.url.host != HOST) it
            else it.newBuilder().url(it.url.newBuilder().host(standIn.host).port(standIn.port).build()).build()
        }
        val rerouted = object : Interceptor.Chain by chain {
            override fun request() = request
        }
        return next?.intercept(rerouted) ?: chain.proceed(request)
    }

    companion object {
        private const val HOST = "admin.backend.example"

        fun install(app: Application) = app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) {
                if (InterceptorProxy.delegate !is AdminHostRoute) InterceptorProxy.delegate = AdminHostRoute(InterceptorProxy.delegate)
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
