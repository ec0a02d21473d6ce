package com.obvovik.lanling.data;

import app.init2.PopupConfigManager;
import app.util.CommonUtils;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

/**
 * Handles the user popup config reply: keeps its data as the cached popup JSON (show_lanling_popup)
 * and clears the manager's requesting flag.
 */
public class UserPopupConfigReplyHandler extends RequestDefaultHandler<JsonData, JsonData> {
    private final PopupConfigManager manager;

    public UserPopupConfigReplyHandler(PopupConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public JsonData processOriginData(JsonData originData) {
        return originData;
    }

    @Override
    public void onRequestFinish(JsonData data) {
        CommonUtils.getBasicPreferences().edit().putString("show_lanling_popup", data.optJson("data").toString()).apply();
        manager.requesting = false;
    }

    @Override
    public void onRequestFail(FailData failData) {
        manager.requesting = false;
    }
}
