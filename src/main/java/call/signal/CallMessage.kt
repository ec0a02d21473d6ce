/*
 * Reads a call signalling message from JsonData. The two uids are fixed at construction, while
 * type and attrs can be reassigned afterwards.
 */
package call.signal

import `in`.srain.cube.request.JsonData

class CallMessage(data: JsonData) {
    val toUid: String = data.optString("toUid")
    val fromUid: String = data.optString("fromUid")
    var type: String? = data.optString("type")
    var attrs: JsonData? = data.optJson("attrs")
    /**
     * Reads attrs on every access, so reassigning attrs also changes what data returns.
     */
    val data: JsonData? get() = attrs
    override fun toString(): String {
        return "CallMessage{" +
                "toUid='" + toUid + '\'' +
                ", fromUid='" + fromUid + '\'' +
                ", type='" + type + '\'' +
                ", attrs=" + attrs +
                '}'
    }
}
