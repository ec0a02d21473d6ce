/*
 * Receives the OkHttp result of one Fresco network fetch. A transport failure or a non-2xx status
 * goes to NetworkFetchProducer.handleException, which reports either a cancellation or a failure.
 * A success streams the body to Fresco's callback, stamps FetchState timings and logs a load-image
 * performance event. The response body is closed on every path.
 */
package app.image;

import android.os.SystemClock;
import android.util.Log;

import com.obvovik.base.log.AppPerformanceLogClient;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.common.BytesRange;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.io.IOException;
import java.io.InputStream;

import lib.core.base.runtime.log.LogEvent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkFetchCallback implements Callback {

    public final NetworkFetchProducer producer;
    public final NetworkFetchProducer.FetchState fetchState;
    public final NetworkFetcher.Callback callback;
    public final long startTime;

    public NetworkFetchCallback(NetworkFetchProducer producer,
                                NetworkFetchProducer.FetchState fetchState,
                                NetworkFetcher.Callback callback,
                                long requestStartTime) {
        this.producer = producer;
        this.fetchState = fetchState;
        this.callback = callback;
        this.startTime = requestStartTime;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        NetworkFetchProducer.handleException(producer, call, e, callback);
    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        // Stamped before the status check; getExtraMap later measures its queue_time and
        // fetch_time from this value.
        fetchState.responseTime = SystemClock.elapsedRealtime();

        final ResponseBody resp = response.body();
        LogEvent logEvent = new LogEvent("load-image");
        try {
            try {
                int code = response.code();
                // The IOException text includes the response; the finally block still closes the
                // body after the early return.
                if (code < 200 || code > 299) {
                    NetworkFetchProducer.handleException(producer, call, new IOException("Unexpected HTTP code " + response), callback);
                    return;
                }

                BytesRange contentRange = BytesRange.fromContentRangeHeader(response.header("Content-Range"));
                if (contentRange != null) {
                    fetchState.setResponseBytesRange(contentRange);
                    fetchState.setOnNewResultStatusFlags(8);
                }
                long contentLength = resp.contentLength();
                // An unknown length of -1 is passed on as 0 and logged as 0.
                if (contentLength < 0) {
                    contentLength = 0;
                }
                InputStream stream = resp.byteStream();
                callback.onResponse(stream, (int) contentLength);
                // Taken after callback.onResponse returns, so network_time includes the time spent
                // in that callback.
                long endTime = SystemClock.elapsedRealtime();

                logEvent.put("url", call.request().url());
                // With enqueue at 1000 ms, start at 1040 and end at 1300, this logs queue 40,
                // network 260 and total 300.
                logEvent.put("queue_time", Long.valueOf(startTime - fetchState.enqueueTime));
                logEvent.put("network_time", Long.valueOf(endTime - startTime));
                logEvent.put("total_time", Long.valueOf(endTime - fetchState.enqueueTime));
                logEvent.put("image_size", Long.valueOf(contentLength));
                AppPerformanceLogClient.getInstance().log(logEvent);
            } catch (Exception ex) {
                // Errors from the range header, the body or the callback are logged with their
                // stack trace, then reported like a failed call.
                logEvent.put("error", Log.getStackTraceString(ex));
                AppPerformanceLogClient.getInstance().log(logEvent);
                NetworkFetchProducer.handleException(producer, call, ex, callback);
            }

        } finally {
            try {
                // A failure to close is only warned about, so it cannot replace the outcome
                // already reported.
                resp.close();
            } catch (Exception ex) {
                FLog.w("OkHttpNetworkFetchProducer", "Exception when closing response body", ex);
            }
        }
    }
}
