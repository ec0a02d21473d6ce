package base.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The interceptor AppInitializer registers in InterceptorRegistry; requests pass through unchanged.
 */
class HttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
