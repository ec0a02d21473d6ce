/*
 * Builds a match order from JsonData: "user" and "callParams" are parsed by their own fromJson,
 * while "orderId" and "message" are read as strings.
 */
package app.order.data

import com.obvovik.base.model.User
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData

class MatchOrderData(jsonData: JsonData) {
    val user: User = User.fromJson(jsonData.optJson("user"))
    val callParams = CallParams.fromJson(jsonData.optJson("callParams"))
    val orderId: String = jsonData.optString("orderId")
    val message: String = jsonData.optString("message")
}
