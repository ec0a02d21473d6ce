package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The custom-prefix interceptor AppInitializer puts in HttpConfigHolder; requests pass through unchanged.
 */
class NetworkInterceptorImpl : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
