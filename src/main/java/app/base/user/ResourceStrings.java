package app.base.user;

import com.obvovik.base.remoteconfig.RemoteConfigClient;

/** Texts the server may replace through remote config; the built-in text is used otherwise. */
public final class ResourceStrings {
    private static final ResourceStrings INSTANCE = new ResourceStrings();

    public static ResourceStrings getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defaultText) {
        return RemoteConfigClient.getInstance().getConfig(key, defaultText);
    }
}
