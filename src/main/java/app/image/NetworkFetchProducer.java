/*
 * Fetches Fresco images over OkHttp. createFetchState supplies a FetchState subclass carrying
 * three timestamps. fetch stamps the enqueue time and hands the state and callback to
 * FrescoImageRequestJob.create, and onFetchCompletion stamps the completion time. getExtraMap
 * reports the gaps between these timestamps. handleException is shared with the OkHttp callback to
 * tell cancellations from failures.
 */
package app.image;

import android.os.SystemClock;

import com.obvovik.lanling.net.FrescoImageRequestJob;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class NetworkFetchProducer extends BaseNetworkFetcher {

    public final Call.Factory okHttpClient;
    public Executor executor;

    public NetworkFetchProducer(OkHttpClient okHttpClient) {
        // The OkHttp dispatcher's executor service; FrescoFetchCancelable runs main-thread cancels
        // on it.
        ExecutorService executor = okHttpClient.dispatcher().executorService();
        this.okHttpClient = okHttpClient;
        this.executor = executor;
    }

    @Override
    public void fetch(final com.facebook.imagepipeline.producers.FetchState fetchState, final NetworkFetcher.Callback callback) {
        // The cast holds because createFetchState creates every state this fetcher receives.
        FetchState frescoFetchState = (FetchState) fetchState;
        frescoFetchState.enqueueTime = SystemClock.elapsedRealtime();
        FrescoImageRequestJob.create(frescoFetchState, callback);
    }

    @Override
    public Map getExtraMap(com.facebook.imagepipeline.producers.FetchState fetchState, int i) {
        FetchState frescoFetchState = (FetchState) fetchState;
        Map values = new HashMap(4);
        // responseTime comes from NetworkFetchCallback.onResponse, so this queue_time spans
        // enqueue to response, unlike the logged one. With enqueue at 1000, response at 1200 and
        // completion at 1500, queue is 200, fetch 300 and total 500.
        values.put("queue_time", Long.toString(frescoFetchState.responseTime - frescoFetchState.enqueueTime));
        values.put("fetch_time", Long.toString(frescoFetchState.completedTime - frescoFetchState.responseTime));
        values.put("total_time", Long.toString(frescoFetchState.completedTime - frescoFetchState.enqueueTime));
        values.put("image_size", Integer.toString(i));
        return values;
    }

    @Override
    public void onFetchCompletion(com.facebook.imagepipeline.producers.FetchState fetchState, int i) {
        FetchState frescoFetchState = (FetchState) fetchState;
        frescoFetchState.completedTime = SystemClock.elapsedRealtime();
    }

    @Override
    public com.facebook.imagepipeline.producers.FetchState createFetchState(Consumer consumer, ProducerContext producerContext) {
        return new FetchState(consumer, producerContext);
    }

    public static void handleException(final NetworkFetchProducer fetchProducer, Call call, Exception e, NetworkFetcher.Callback callback) {
        // A cancelled call is reported as a cancellation rather than a failure, whatever the
        // exception.
        if (call.isCanceled()) {
            callback.onCancellation();
        } else {
            callback.onFailure(e);
        }
    }

    /**
     * OkHttp backed producer state
     */
    public static class FetchState extends com.facebook.imagepipeline.producers.FetchState {
        /**
         * All three are SystemClock.elapsedRealtime milliseconds.
         */
        public long enqueueTime;
        public long responseTime;
        public long completedTime;

        public FetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
            super(consumer, producerContext);
        }
    }
}
