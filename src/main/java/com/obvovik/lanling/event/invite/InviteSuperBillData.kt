/*
 * Plain model rather than an event, used for the advanced invite bill page; its fields stay
 * mutable strings, and each billList entry becomes a BillListItem.
 */
package com.obvovik.lanling.event.invite

import `in`.srain.cube.request.JsonData

class InviteSuperBillData(payload: JsonData) {
    var inviteNum = payload.optString("inviteNum")
    var inviteIncome = payload.optString("inviteIncome")
    var inviteUrl = payload.optString("inviteUrl")
    var billList: java.util.ArrayList<BillListItem> = payload.optJson("billList").asList { BillListItem(it) }

    class BillListItem(jsonData: JsonData) {
        var content = jsonData.optString("content")
        var income = jsonData.optString("income")
    }
}
