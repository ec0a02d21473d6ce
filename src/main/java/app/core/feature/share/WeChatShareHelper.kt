/*
 * Sends text or an image file to WeChat through its open SDK. Both share methods build a
 * WXMediaMessage and pass it to send, which wraps it in a request, picks the chat or timeline
 * scene and hands it to the lazily created API object. The Boolean they return is whatever sendReq
 * returns. isShareFile and isValidShareImage are separate checks a caller can run on a file before
 * sharing it.
 */
package app.core.feature.share

import android.content.Context
import android.graphics.BitmapFactory
import app.util.CommonUtils
import com.obvovik.base.AppConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File

/**
 * Shares text or an image file to WeChat, into a chat or (timeline) the moments.
 */
object WeChatShareHelper {

    val instance: WeChatShareHelper get() = this

    /**
     * Created and registered with the app id on first use, then reused for every later send.
     */
    val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(CommonUtils.getAppContext(), AppConfig.wechatAppId(), true).apply {
            registerApp(AppConfig.wechatAppId())
        }
    }

    fun shareText(text: String?, timeline: Boolean): Boolean =
        send(WXMediaMessage(WXTextObject(text)).apply { description = text }, timeline)

    fun shareImage(context: Context, timeline: Boolean, file: File): Boolean =
        send(WXMediaMessage(WXImageObject().apply { setImagePath(file.absolutePath) }), timeline)

    /** A file worth sharing: it is there and not empty. */
    fun isShareFile(file: File): Boolean = file.isFile && file.length() > 0

    /** The file decodes as an image. */
    fun isValidShareImage(context: Context, file: File): Boolean {
        // With inJustDecodeBounds only the size is read and no pixels are decoded; a file that is
        // not a readable image leaves both sizes not above zero, so the check fails.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        return options.outWidth > 0 && options.outHeight > 0
    }

    private fun send(message: WXMediaMessage, timeline: Boolean): Boolean {
        val req = SendMessageToWX.Req()
        // The current time in milliseconds becomes the request's transaction string.
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        req.scene = if (timeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        return wxApi.sendReq(req)
    }
}
