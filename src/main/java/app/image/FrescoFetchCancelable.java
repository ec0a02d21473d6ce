package app.image;

import android.os.Looper;

/**
 * Cancels the OkHttp call when Fresco cancels the fetch.
 */
public class FrescoFetchCancelable extends e.p.j.p.e_2 {

    public final u.f call;
    public final NetworkFetchProducer producer;

    public FrescoFetchCancelable(NetworkFetchProducer producer, u.f call) {
        this.producer = producer;
        this.call = call;
    }

    @Override
    public void a() {
        // Off the main thread the call is cancelled directly. On the main thread the cancel is
        // handed to the producer's executor instead.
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
