package app.network.request;

import app.network.interceptor.InterceptorProxy;
import okhttp3.OkHttpClient;

/**
 * The app's OkHttp clients: the default one retries on connection failure, noRetryClient does not.
 */
public final class HttpClientProvider {

    public static final OkHttpClient defaultClient = new OkHttpClient.Builder()
            .addInterceptor(new InterceptorProxy())
            .build();
    public static final OkHttpClient noRetryClient = defaultClient.newBuilder()
            .retryOnConnectionFailure(false)
            .build();
    public static final OkHttpClient client = defaultClient;
}
