package lib.base.core.app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, read from the package manager (null when it can't be read).
 */
public class AppVersionHelper {
    public VersionInfo versionInfo;

    public AppVersionHelper(Context context) {
        try {
            versionInfo = new VersionInfo(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            versionInfo = null;
        }
    }

    public class VersionInfo {
        /** The version name, empty without package info. */
        public final String version;

        public VersionInfo(PackageInfo packageInfo) {
            version = packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;
        }
    }
}
