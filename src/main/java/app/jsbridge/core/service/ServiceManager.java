/*
 * Keeps one instance per service class in a shared singleton. getService is synchronized, so two
 * threads cannot each create one. With create false, a missing service returns null; creation uses
 * the no-arg constructor, and a failure returns null without caching anything.
 */
package app.jsbridge.core.service;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per service class, made on first request when asked to.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ServiceManager getInstance() {
        return instance;
    }

    public synchronized <T> T getService(Class<T> type, boolean create) {
        Object service = services.get(type);
        if (service == null && create) {
            try {
                service = type.newInstance();
                services.put(type, service);
            } catch (Exception e) {
                return null;
            }
        }
        return type.cast(service);
    }
}
