/*
 * Cancels an OkHttp image call when Fresco asks the producer context to cancel, moving the cancel
 * onto the fetch producer's executor when the request comes in on the main thread.
 */
package app.image;

import android.os.Looper;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;

import okhttp3.Call;

public class FrescoFetchCancelable extends BaseProducerContextCallbacks {

    public final Call call;
    public final NetworkFetchProducer producer;

    public FrescoFetchCancelable(NetworkFetchProducer producer, Call call) {
        this.producer = producer;
        this.call = call;
    }

    @Override
    public void onCancellationRequested() {
        // Off the main thread the call is cancelled in place; on it, the cancel is queued on
        // producer.executor.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            call.cancel();
        } else {
            producer.executor.execute(new Runnable() {
                @Override
                public void run() {
                    call.cancel();
                }
            });
        }
    }
}
