package app.image;

import android.os.SystemClock;

import com.obvovik.lanling.net.FrescoImageRequestJob;

import e.p.j.p.l_2;
import e.p.j.p.n0;
import e.p.j.p.w0;
import e.p.j.p.y_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import u.a0;

public class NetworkFetchProducer extends e.p.j.p.c {

    public final u.f.a_2 okHttpClient;
    public Executor executor;

    public NetworkFetchProducer(a0 okHttpClient) {
        // The executor comes from the given client. FrescoFetchCancelable uses it to move
        // cancellation off the main thread.
        ExecutorService executor = okHttpClient.a.b();
        this.okHttpClient = okHttpClient;
        this.executor = executor;
    }

    @Override
    public void a(final y_2 fetchState, final n0.a_2 callback) {
        FetchState frescoFetchState = (FetchState) fetchState;
        // Base timestamp for the queue and total timings, set before the job is created.
        frescoFetchState.enqueueTime = SystemClock.elapsedRealtime();
        FrescoImageRequestJob.create(frescoFetchState, callback);
    }

    @Override
    public Map b(y_2 fetchState, int i) {
        FetchState frescoFetchState = (FetchState) fetchState;
        Map values = new HashMap(4);
        // With enqueue 1000, response 1300 and completed 1800, this gives queue 300, fetch 500 and
        // total 800. A stamp that was never set stays 0 and yields a negative value.
        values.put("queue_time", Long.toString(frescoFetchState.responseTime - frescoFetchState.enqueueTime));
        values.put("fetch_time", Long.toString(frescoFetchState.completedTime - frescoFetchState.responseTime));
        values.put("total_time", Long.toString(frescoFetchState.completedTime - frescoFetchState.enqueueTime));
        values.put("image_size", Integer.toString(i));
        return values;
    }

    @Override
    public void a(y_2 fetchState, int i) {
        FetchState frescoFetchState = (FetchState) fetchState;
        // Completion stamp read by the extra-map timings.
        frescoFetchState.completedTime = SystemClock.elapsedRealtime();
    }

    @Override
    public y_2 a(l_2 consumer, w0 producerContext) {
        return new FetchState(consumer, producerContext);
    }

    public static void handleException(final NetworkFetchProducer fetchProducer, u.f call, Exception e, n0.a_2 callback) {
        // A cancelled call is reported as a cancellation rather than a failure, whatever the
        // exception.
        if (call.isCanceled()) {
            callback.a();
        } else {
            callback.a(e);
        }
    }

    /**
     * OkHttp backed producer state
     */
    public static class FetchState extends y_2 {
        public long enqueueTime;
        public long responseTime;
        public long completedTime;

        public FetchState(l_2<e.p.j.j.e_2> consumer, w0 producerContext) {
            super(consumer, producerContext);
        }
    }
}
