/*
 * Shared RxJava Consumer instance for error callbacks; the Throwable it receives is cast and
 * dropped, with no side effect.
 */
package app.rx.silent;

import io.reactivex.functions.Consumer;

public final class SilentErrorConsumer implements Consumer {
   public static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

   private SilentErrorConsumer() {
   }

   // The error is ignored
   @Override
   public final void accept(Object value) {
      Throwable throwable = (Throwable) value;
   }
}
