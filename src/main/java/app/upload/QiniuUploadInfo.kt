/*
 * Immutable holder of an upload path, URL prefix and token.
 */
package app.upload

internal class QiniuUploadInfo(
    internal val path: String,
    internal val urlPrefix: String,
    internal val token: String
) {

    override fun toString(): String = "QiniuUploadInfo{path='" + path + "" + urlPrefix +
            "', token='" + token + ""
}
