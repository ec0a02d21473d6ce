// Stand-in for the DataRanger/AppLog analytics service: the app id, channel and settings it is started with.
package com.bytedance.applog;

import com.bytedance.applog.encryptor.IEncryptor;

public class InitConfig {
    public final String appId;
    public final String channel;
    private UriConfig uriConfig;
    private IEncryptor encryptor;
    private boolean abEnable;
    private boolean autoTrackEnabled;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public InitConfig setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
        return this;
    }

    public InitConfig setEncryptor(IEncryptor encryptor) {
        this.encryptor = encryptor;
        return this;
    }

    public InitConfig setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
        return this;
    }

    public InitConfig setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
        return this;
    }
}
