/*
 * Short-circuits OkHttp requests the user lacks permission for. Instead of calling the network, it
 * returns a locally built 403 response with a Chinese notice as the body.
 */
package network

import com.obvovik.lanling.feature.user.model.UserExtra
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class PermissionInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        try {
            val ruleList = PermissionRuleHolder.ruleList
            // 命中规则且用户被限制了对应权限位时拒绝访问
            val denied = ruleList?.rules?.any {
                url.contains(it.url) && (UserExtra.getInstance().userPermissionValue and it.longValue) > 0L
            } == true
            if (denied) {
                return Response.Builder().apply {
                    code(403)
                    protocol(Protocol.HTTP_2)
                    message("Does not have permission to access!")
                    body(
                            "您该功能被限制，暂无法使用".toResponseBody(
                                    "text/html; charset=utf-8".toMediaType())
                    )
                    request(chain.request())
                }.build()
            }
        } catch (e:Exception) {
            // Any exception while checking the rules lets the request proceed normally.
            e.printStackTrace()
        }

        return chain.proceed(request)
    }
}
