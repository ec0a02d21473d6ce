/*
 * Reports the conversion with the OAID result, or with an empty id on error so the IMEI is used
 * instead.
 */
package app.report.conversion

import device.identifier.OaidCallback

class ReportCallback(private val cvType: String) : OaidCallback {
    override fun onSuccess(result: String) {
        ConversionReporter.reportConversion(cvType, result)
    }

    override fun onError(error: Exception) {
        ConversionReporter.reportConversion(cvType, "")
    }
}
