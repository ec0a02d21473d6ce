package app.jsbridge.core.service;

/**
 * Reports bridge calls whose parameters could not be read.
 */
public class MonitorService {

    public interface Monitor {
        void onFailure(String pageUrl, String message, String params, String api);
    }

    private Monitor monitor;

    public Monitor getMonitor() {
        return monitor;
    }
}
