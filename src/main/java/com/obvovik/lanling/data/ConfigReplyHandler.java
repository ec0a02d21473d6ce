/*
 * The raw reply passes through processOriginData untouched, so onRequestFinish still sees the
 * outer object and takes only its data field for the manager to replace the current config with.
 */
package com.obvovik.lanling.data;

import app.init2.ConfigManager;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

/**
 * Handles the app config reply: its data replaces the current config.
 */
public class ConfigReplyHandler extends RequestDefaultHandler<JsonData, JsonData> {
    private final ConfigManager manager;

    public ConfigReplyHandler(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public JsonData processOriginData(JsonData originData) {
        return originData;
    }

    @Override
    public void onRequestFinish(JsonData data) {
        manager.replaceConfig(data.optJson("data"));
    }
}
