/*
 * An RxJava Action that, when run, hands the key fixed at construction to
 * UserManager.instance.handle.
 */
package app.audio.focus2;

import app.user.UserManager;

import io.reactivex.functions.Action;

public final class KeyedLogAction implements Action {
   private final String key;

   @Override
   public final void run() {
      UserManager.instance.handle(this.key);
   }

   public KeyedLogAction(String key) {
      this.key = key;
   }
}
