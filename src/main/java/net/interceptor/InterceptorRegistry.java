package net.interceptor;

import okhttp3.Interceptor;

/**
 * The HTTP layer's interceptor, set once at start-up.
 */
public class InterceptorRegistry {
    public static Interceptor interceptor;
}
