/*
 * Sends one conversion record to the configured upload URL. The record is wrapped in dataList next
 * to srcType "APP", serialized to JSON and posted as a single form field through an enqueued
 * request.
 */
package app.report.conversion

import com.alibaba.fastjson.JSON
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import e.i0.app.config.ApiUrls
import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import device.identifier.DeviceIdentifier
import display.AnalyticsManager

object ConversionReporter {

    /**
     * A blank userId switches the record to type IMEI and uses the device IMEI as its id; cvTime
     * is the current epoch milliseconds.
     */
    @JvmStatic
    fun reportConversion(cvType: String, userId: String) {
        // OAID 为空时改用 IMEI 上报
        val userDataList = arrayOf(
                Pair("userIdType", if (userId.isBlank()) "IMEI" else "OAID"),
                Pair("userId", if (userId.isBlank()) DeviceIdentifier.getImei(CommonUtils.getAppContext()) else userId),
                Pair("dlrSrc", AnalyticsManager.getInstance().getDownloadSource()),
                Pair("cvType", cvType),
                Pair("cvTime", System.currentTimeMillis())
        )

        val dataList = CollectionUtils.asList(mapOf(*userDataList))
        val paramMap = mapOf(
                Pair("dataList", dataList),
                Pair("srcType", "APP")
        )

        val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
        with(request.requestData) {
            setRequestUrl(ApiUrls.vivoUploadUrl)
            // fastjson serializes the whole payload into one string under this field.
            addPostData("userUploadDataJsonStr", JSON.toJSONString(paramMap))
        }
        request.enqueue()
    }
}
