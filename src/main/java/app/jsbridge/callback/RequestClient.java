/*
 * Client contract for sending requests with URL, method, body and headers, and for fetching
 * request headers. It can also cancel a request by a numeric id. Duration, timeout and max age are
 * each set as a string paired with a millisecond time value.
 */
package app.jsbridge.callback;

import java.util.Map;

public interface  RequestClient {
    /**
     * This memberless nested class is the callback type that both send methods take.
     */
    public class Callback{

    }


    public void setDuration(String duration,long currentTimeMillis);

    public void sendRequest(
            final String apiUrl, final int wait, final int hybridNetApi,
            String action, String method, final String postData,
            Map<String,String> headers, final Callback callback);

    public void sendRequestHeaders(final String uri, final int hybridApi, final int isCleanHeaders,
            Map<String,String> headers, final Callback callback);

    public void cancel(long currentPropId);

    public void setTimeout(String timeout,long currentTimeMillis);

    public void setHeader(String headerName,String headerValue);

    public void setMaxAge(String max_age, long currentTimeMillis);
}
