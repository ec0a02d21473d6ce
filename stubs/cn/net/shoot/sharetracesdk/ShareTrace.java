// Stand-in for the ShareTrace install-attribution service: nothing is asked of a server; a query answers installData when a test set it, else an error.
package cn.net.shoot.sharetracesdk;

import android.app.Application;

public class ShareTrace {
    /** The attribution a query answers with; null means no install was traced. */
    public static volatile AppData installData;
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        if (application == null) {
            listener.onError(-1, "ShareTrace is not initialized");
        } else if (installData == null) {
            listener.onError(-2, "no install trace");
        } else {
            listener.onInstall(installData);
        }
    }
}
