// Stand-in for the ShareTrace install-attribution service: the answer to an install-trace query.
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {
    void onInstall(AppData appData);

    void onError(int code, String message);
}
