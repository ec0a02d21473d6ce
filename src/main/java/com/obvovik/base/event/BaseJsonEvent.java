package com.obvovik.base.event;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

/**
 * The event a request posts with the data of its response. On a failed request the data is an
 * empty map and failData tells why (Java, so that callers may read failData with or without a
 * null check).
 */
public class BaseJsonEvent extends BaseEventWithTag {

    private final JsonData jsonData;
    public FailData failData;

    public BaseJsonEvent(Object tag, JsonData jsonData) {
        super(tag);
        this.jsonData = jsonData;
    }

    @Override
    public BaseEvent fail(FailData failData) {
        this.failData = failData;
        return fail();
    }

    public JsonData getJsonData() {
        return jsonData;
    }
}
