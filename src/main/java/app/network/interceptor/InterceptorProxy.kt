/*
 * Forwards each OkHttp request through the shared delegate interceptor when one is set; otherwise
 * the chain proceeds with the request unchanged.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class InterceptorProxy:Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return delegate?.let { return@let it.intercept(chain) }?:chain.proceed(chain.request())
    }

    companion object{
        @JvmField
        var delegate: Interceptor? = null
    }
}
