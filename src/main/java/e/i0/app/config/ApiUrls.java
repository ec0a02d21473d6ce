package e.i0.app.config;

import android.text.TextUtils;

import com.obvovik.base.AppConfig;

import app.util.CommonUtils;
import display.DebugFlags;

/**
 * api url
 *
 */
public class ApiUrls {

    /**
     * Read once at class load; with no preference store the override is an empty string.
     */
    public static final String devModeHost = CommonUtils.getBasicPreferences() != null ? CommonUtils.getBasicPreferences().getString("key_dev_mode_host", "") : "";
    /**
     * The stored host is used only in debug builds and only when non-empty; otherwise the
     * configured host applies.
     */
    public static String host = DebugFlags.isDebug && !TextUtils.isEmpty(devModeHost) ? devModeHost : AppConfig.host();     // 主机


    public static final String httpsBase = String.format("%s://%s", "https", host);
    public static final String apiBase = httpsBase + "/api"; // api根
    public static final String callbackBase = httpsBase + "/callback"; // callback根
    public static final String weexBase = String.format("%s://%s", "weex", host);  // weex
    /**
     * These two use the separate genesis config host and ignore the debug override.
     */
    public static final String genesisConfigUrl = String.format("https://%s/api/util/genesis-config", AppConfig.genesisConfigHost());
    public static final String globalConfigUrl = String.format("https://%s/api/util/global-config-v1", AppConfig.genesisConfigHost());
    public static final String dynamicEnvironmentUrl = apiBase + "/lanling/test/dynamic-environment";
    public static final String clientPublicEventUrl = apiBase + "/octopus/data-report/client-public-event";
    public static final String loginRegSmsUrl = apiBase + "/app/login-reg-sms";//验证码
    public static final String qiniuTokenUrl = apiBase + "/app/qiniu-token";//七牛获取token
    public static final String aliyunUploadUrl = apiBase + "/lanling/app/aliyun-upload";//阿里云获取token
    public static final String refreshTokenUrl = apiBase + "/user/refresh-token";// token刷新
    public static final String usersBasicInfoUrl = apiBase + "/user/get-users-basic-info";//用户获取基本信息
    public static final String lockMessageUrl = apiBase + "/lanling/lock-message";// 解锁强制消息的获取
    public static final String vivoUploadUrl = apiBase + "/lanling/user/upload-user-data-to-vivo"; // vivo上传用户信息
    public static final String readEventUrl = apiBase + "/event/read";
}
