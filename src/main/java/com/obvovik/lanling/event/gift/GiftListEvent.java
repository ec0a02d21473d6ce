/*
 * Event built from a JSON payload that reads the target user, the list of normal gifts and the
 * coin balance, all stored in final fields.
 */
package com.obvovik.lanling.event.gift;

import com.obvovik.base.event.BaseJsonEvent;
import com.obvovik.base.model.User;
import com.obvovik.lanling.feature.gift.model.NormalGift;

import app.util.CommonUtils;

import in.srain.cube.request.JsonData;

import java.util.List;

public class GiftListEvent extends BaseJsonEvent {
    public final int coinBalance;
    public final List<NormalGift> normalNormalGifts;
    public final User toUser;

    public GiftListEvent(Object tag, JsonData json) {
        super(tag, json);
        toUser = User.fromJson(json.optJson("toUser"));
        // Each gift receives its position in the JSON array as its index, so the first gift gets
        // index 0, the second index 1, and so on.
        normalNormalGifts = CommonUtils.mapListIndexed(json.optJson("normalGifts"), (itemJson, index) -> new NormalGift(index, itemJson));
        coinBalance = json.optInt("coinBalance");
    }
}
