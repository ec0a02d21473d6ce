// Stand-in for the carrier one-key login service: how the login page looks (kept; no carrier page is shown here).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    public final List<View> customViews;
    public final boolean privacyState, privacyCustomToastHidden;
    public final String privacyCustomToastText;

    private ShanYanUIConfig(Builder b) {
        customViews = b.customViews;
        privacyState = b.privacyState;
        privacyCustomToastHidden = b.privacyCustomToastHidden;
        privacyCustomToastText = b.privacyCustomToastText;
    }

    public static class Builder {
        final List<View> customViews = new ArrayList<>();
        boolean fullScreen, authNavHidden, logoHidden, numberBold, privacyState, checkBoxHidden;
        boolean privacyOffsetGravityLeft, privacyCustomToastHidden, statusBarHidden;
        int logBtnHeight, logBtnTextColor, logBtnTextSize, logBtnOffsetY;
        int numFieldOffsetY, numberSize, numberColor, sloganTextSize, sloganOffsetY, sloganTextColor, privacyTextSize;
        Drawable logBtnImgPath;
        String privacyOneName, privacyOneUrl, privacyTwoName, privacyTwoUrl, privacyCustomToastText;
        String[] privacyText;

        public Builder setFullScreen(boolean v) { fullScreen = v; return this; }
        public Builder setAuthNavHidden(boolean v) { authNavHidden = v; return this; }
        public Builder setLogoHidden(boolean v) { logoHidden = v; return this; }
        public Builder setLogBtnHeight(int v) { logBtnHeight = v; return this; }
        public Builder setLogBtnTextColor(int v) { logBtnTextColor = v; return this; }
        public Builder setLogBtnImgPath(Drawable v) { logBtnImgPath = v; return this; }
        public Builder setLogBtnTextSize(int v) { logBtnTextSize = v; return this; }
        public Builder setLogBtnOffsetY(int v) { logBtnOffsetY = v; return this; }
        public Builder setNumFieldOffsetY(int v) { numFieldOffsetY = v; return this; }
        public Builder setNumberSize(int v) { numberSize = v; return this; }
        public Builder setNumberBold(boolean v) { numberBold = v; return this; }
        public Builder setNumberColor(int v) { numberColor = v; return this; }
        public Builder setSloganTextSize(int v) { sloganTextSize = v; return this; }
        public Builder setSloganOffsetY(int v) { sloganOffsetY = v; return this; }
        public Builder setSloganTextColor(int v) { sloganTextColor = v; return this; }
        public Builder setAppPrivacyOne(String name, String url) { privacyOneName = name; privacyOneUrl = url; return this; }
        public Builder setAppPrivacyTwo(String name, String url) { privacyTwoName = name; privacyTwoUrl = url; return this; }
        public Builder setPrivacyText(String s1, String s2, String s3, String s4, String s5) { privacyText = new String[]{s1, s2, s3, s4, s5}; return this; }
        public Builder setPrivacyOffsetGravityLeft(boolean v) { privacyOffsetGravityLeft = v; return this; }
        public Builder setCheckBoxHidden(boolean v) { checkBoxHidden = v; return this; }
        public Builder setPrivacyState(boolean v) { privacyState = v; return this; }
        public Builder setPrivacyCustomToastText(String v) { privacyCustomToastText = v; return this; }
        public Builder setPrivacyCustomToastHidden(boolean v) { privacyCustomToastHidden = v; return this; }
        public Builder setPrivacyTextSize(int v) { privacyTextSize = v; return this; }
        public Builder setStatusBarHidden(boolean v) { statusBarHidden = v; return this; }

        /**
         * In the SDK the listener is told of clicks on the view; here isFinish, type and listener
         * are ignored.
         */
        public Builder addCustomView(View view, boolean isFinish, boolean type, Object listener) {
            customViews.add(view);
            return this;
        }

        /**
         * Only the custom views, the privacy state and the toast settings reach the config here;
         * the SDK's config carries every style setting to its login page, but here the sizes,
         * colours, offsets, texts and links are dropped.
         */
        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
