package com.obvovik.base;

/**
 * The app's hosts, ids and keys. Each one is a setting: the system property "app.<name>" (e.g.
 * -Dapp.host=127.0.0.1:8443); a host defaults to this machine, an id or key to its own name.
 */
public final class AppConfig {

    private static String setting(String name, String fallback) {
        return System.getProperty("app." + name, fallback);
    }

    /** The API host, "name[:port]". */
    public static String host() {
        return setting("host", "localhost");
    }

    /** The host of the genesis and global config; the API host unless set. */
    public static String genesisConfigHost() {
        return setting("genesisConfigHost", host());
    }

    public static String appKey() {
        return setting("appKey", "appKey");
    }

    public static String wechatAppId() {
        return setting("wechatAppId", "wechatAppId");
    }

    public static String wechatState() {
        return setting("wechatState", "wechatState");
    }

    public static String agoraAppId() {
        return setting("agoraAppId", "agoraAppId");
    }

    public static String aliPayAppId() {
        return setting("aliPayAppId", "aliPayAppId");
    }

    public static String shumeiOrganization() {
        return setting("shumeiOrganization", "shumeiOrganization");
    }

    public static String shanyanAppId() {
        return setting("shanyanAppId", "shanyanAppId");
    }

    public static String neteaseDevAppKey() {
        return setting("neteaseDevAppKey", "neteaseDevAppKey");
    }

    public static String neteaseQaAppKey() {
        return setting("neteaseQaAppKey", "neteaseQaAppKey");
    }

    public static String neteaseDevMsgEnv() {
        return setting("neteaseDevMsgEnv", "neteaseDevMsgEnv");
    }

    public static String neteaseProdAndPreMsgEnv() {
        return setting("neteaseProdAndPreMsgEnv", "neteaseProdAndPreMsgEnv");
    }

    public static String dataRangerAppId() {
        return setting("dataRangerAppId", "dataRangerAppId");
    }

    /** The analytics report base URL; on this machine unless set. */
    public static String dataRangerReportUrl() {
        return setting("dataRangerReportUrl", "https://" + host());
    }

    public static String buglyAppId() {
        return setting("buglyAppId", "buglyAppId");
    }

    public static String aliyunSlsProjectName() {
        return setting("aliyunSlsProjectName", "aliyunSlsProjectName");
    }

    /** The upload storage endpoint; on this machine unless set. */
    public static String aliyunOssEndpoint() {
        return setting("aliyunOssEndpoint", "https://" + host());
    }

    public static String aliyunOssAccessKeyId() {
        return setting("aliyunOssAccessKeyId", "aliyunOssAccessKeyId");
    }

    public static String aliyunOssAccessKeySecret() {
        return setting("aliyunOssAccessKeySecret", "aliyunOssAccessKeySecret");
    }

    public static String aliyunAccessKeyId() {
        return setting("aliyunAccessKeyId", "aliyunAccessKeyId");
    }

    public static String aliyunAccessKeySecret() {
        return setting("aliyunAccessKeySecret", "aliyunAccessKeySecret");
    }
}
