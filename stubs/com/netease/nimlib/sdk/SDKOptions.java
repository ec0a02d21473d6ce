// Stand-in for the NetEase NIM service: the options given at config.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public boolean disableAwake;
    public String sdkStorageRootPath;
    public boolean enableForegroundService;
    public boolean sessionReadAck;
}
