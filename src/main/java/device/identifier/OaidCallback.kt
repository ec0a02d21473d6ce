package device.identifier

/**
 * Gets the device's OAID, or the error that kept it from being read.
 */
interface OaidCallback {
    fun onSuccess(result: String)

    fun onError(error: Exception)
}
