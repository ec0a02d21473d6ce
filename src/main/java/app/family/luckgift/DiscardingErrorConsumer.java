/*
 * One shared RxJava Consumer for error callbacks; it casts the value to Throwable and drops it, so
 * the failure ends silently.
 */
package app.family.luckgift;

import io.reactivex.functions.Consumer;

public final class DiscardingErrorConsumer implements Consumer {
   public static final DiscardingErrorConsumer INSTANCE = new DiscardingErrorConsumer();

   private DiscardingErrorConsumer() {
   }

   // The error is ignored
   @Override
   public final void accept(Object value) {
      Throwable throwable = (Throwable) value;
   }
}
