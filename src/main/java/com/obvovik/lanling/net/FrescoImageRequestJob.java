package com.obvovik.lanling.net;

import android.os.SystemClock;

import com.facebook.imagepipeline.producers.NetworkFetcher;

import app.image.FrescoFetchCancelable;
import app.image.NetworkFetchCallback;
import app.image.NetworkFetchProducer;
import app.util.CommonUtils;

import okhttp3.Call;
import okhttp3.Request;

/**
 * One image download for Fresco: a GET of the fetch's uri on the app's image producer
 * (CommonUtils.flagsConfig), cancelled with the fetch, answered through NetworkFetchCallback.
 */
public final class FrescoImageRequestJob {

    private FrescoImageRequestJob() {
    }

    public static void create(NetworkFetchProducer.FetchState fetchState, NetworkFetcher.Callback callback) {
        NetworkFetchProducer producer = (NetworkFetchProducer) CommonUtils.flagsConfig;
        try {
            Request request = new Request.Builder()
                    .url(fetchState.getUri().toString())
                    .get()
                    .build();
            Call call = producer.okHttpClient.newCall(request);
            fetchState.getContext().addCallbacks(new FrescoFetchCancelable(producer, call));
            call.enqueue(new NetworkFetchCallback(producer, fetchState, callback, SystemClock.elapsedRealtime()));
        } catch (Exception e) {
            // A uri OkHttp cannot request fails the fetch at once.
            callback.onFailure(e);
        }
    }
}
