// Stand-in for the DataRanger/AppLog analytics service: the report endpoints (kept; nothing is sent).
package com.bytedance.applog;

public class UriConfig {
    public final String registerUri;
    public final String activeUri;
    public final String[] sendUris;
    public final String settingUri;
    public final String abUri;
    public final String profileUri;
    public final String alinkQueryUri;
    public final String alinkAttributionUri;

    private UriConfig(Builder b) {
        registerUri = b.registerUri;
        activeUri = b.activeUri;
        sendUris = b.sendUris;
        settingUri = b.settingUri;
        abUri = b.abUri;
        profileUri = b.profileUri;
        alinkQueryUri = b.alinkQueryUri;
        alinkAttributionUri = b.alinkAttributionUri;
    }

    public static class Builder {
        String registerUri, activeUri, settingUri, abUri, profileUri, alinkQueryUri, alinkAttributionUri;
        String[] sendUris;

        public Builder setRegisterUri(String uri) {
            registerUri = uri;
            return this;
        }

        public Builder setActiveUri(String uri) {
            activeUri = uri;
            return this;
        }

        public Builder setSendUris(String[] uris) {
            sendUris = uris;
            return this;
        }

        public Builder setSettingUri(String uri) {
            settingUri = uri;
            return this;
        }

        public Builder setAbUri(String uri) {
            abUri = uri;
            return this;
        }

        public Builder setProfileUri(String uri) {
            profileUri = uri;
            return this;
        }

        public Builder setAlinkQueryUri(String uri) {
            alinkQueryUri = uri;
            return this;
        }

        public Builder setAlinkAttributionUri(String uri) {
            alinkAttributionUri = uri;
            return this;
        }

        public UriConfig build() {
            return new UriConfig(this);
        }
    }
}
