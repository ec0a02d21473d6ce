/*
 * Turns one auction-result JSON object into a list row with a user, that user's relation details
 * from "relationVO", and two user badge fields, all read once at construction.
 */
package com.obvovik.lanling.feature.room.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class AuctionResultItem(position: Int, jsonData: JsonData): ListPositionedItemBase(position) {

    override fun getViewType(): Int = 0

    var user: User = User.fromJson(jsonData.optJson("user"))
    var relationVO = RelationInfo(jsonData.optJson("relationVO"))
    /**
     * Read straight from the raw "user" object, not from the parsed user above.
     */
    var verified = jsonData.optJson("user").optBoolean("verified")
    var generosityLevel = jsonData.optJson("user").optInt("generosityLevel")

    class RelationInfo(jsonData: JsonData) {

        var price = jsonData.optString("giftInfo")

        var relation = jsonData.optString("auctionRelation")

        var timeLeft = jsonData.optString("remain")
    }
}
