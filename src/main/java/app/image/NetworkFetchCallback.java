package app.image;

import android.os.SystemClock;
import android.util.Log;

import com.obvovik.base.log.AppPerformanceLogClient;

import e.p.j.p.n0;

import java.io.IOException;
import java.io.InputStream;

import m.a.a.j.l.d;

import u.f0;
import u.g0;
import u.g_2;

/**
 * Completes one image fetch. It hands the body to Fresco, logs timings, and always closes the
 * body.
 */
public class NetworkFetchCallback implements g_2 {

    public final NetworkFetchProducer producer;
    public final NetworkFetchProducer.FetchState fetchState;
    public final n0.a_2 callback;
    public final long startTime;

    public NetworkFetchCallback(NetworkFetchProducer producer,
                                NetworkFetchProducer.FetchState fetchState,
                                n0.a_2 callback,
                                long requestStartTime) {
        this.producer = producer;
        this.fetchState = fetchState;
        this.callback = callback;
        this.startTime = requestStartTime;
    }

    @Override
    public void onFailure(u.f call, IOException e) {
        NetworkFetchProducer.handleException(producer, call, e, callback);
    }

    @Override
    public void onResponse(final u.f call, f0 response) throws IOException {
        // Stamped before the status check, so error responses also record a response time.
        fetchState.responseTime = SystemClock.elapsedRealtime();

        final g0 resp = response.h;
        d logEvent = new d("load-image");
        try {
            try {
                int code = response.e_4;
                // Non-2xx codes are reported as failures. The body is still closed in finally.
                if (code < 200 || code > 299) {
                    NetworkFetchProducer.handleException(producer, call, new IOException("Unexpected HTTP code " + response), callback);
                    return;
                }

                e.p.j.d.a_2 contentRange = e.p.j.d.a_2.a(f0.a(response, "Content-Range", null, 2));
                if (contentRange != null) {
                    fetchState.e = contentRange;
                    fetchState.d = 8;
                }
                long contentLength = resp.contentLength();
                // An unknown length (-1) is reported as 0, both to the callback and in the log.
                if (contentLength < 0) {
                    contentLength = 0;
                }
                InputStream stream = resp.byteStream();
                callback.a(stream, (int) contentLength);
                long endTime = SystemClock.elapsedRealtime();

                logEvent.a("url", call.request().b);
                // With enqueue 1000, start 1250 and end 1900, queue_time is 250, network_time 650
                // and total_time 900.
                logEvent.a("queue_time", Long.valueOf(startTime - fetchState.enqueueTime));
                logEvent.a("network_time", Long.valueOf(endTime - startTime));
                logEvent.a("total_time", Long.valueOf(endTime - fetchState.enqueueTime));
                logEvent.a("image_size", Long.valueOf(contentLength));
                AppPerformanceLogClient.getInstance().log(logEvent);
            } catch (Exception ex) {
                logEvent.a("error", Log.getStackTraceString(ex));
                AppPerformanceLogClient.getInstance().log(logEvent);
                NetworkFetchProducer.handleException(producer, call, ex, callback);
            }

        } finally {
            // Closing runs on every path. A failure to close is only logged.
            try {
                resp.close();
            } catch (Exception ex) {
                e.p.d.e.a_2.b("OkHttpNetworkFetchProducer", "Exception when closing response body", ex);
            }
        }
    }
}
