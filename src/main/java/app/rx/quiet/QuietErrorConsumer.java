/*
 * A single shared RxJava Consumer that takes an error, casts it to Throwable and discards it
 * without logging.
 */
package app.rx.quiet;

import io.reactivex.functions.Consumer;

public final class QuietErrorConsumer implements Consumer {
   public static final QuietErrorConsumer INSTANCE = new QuietErrorConsumer();

   private QuietErrorConsumer() {
   }

   // The error is ignored
   @Override
   public final void accept(Object value) {
      Throwable throwable = (Throwable) value;
   }
}
