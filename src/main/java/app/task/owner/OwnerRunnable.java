/*
 * Lets a VoiceCallViewController be scheduled as a Runnable; run() calls the static
 * runScheduledTask with the stored controller.
 */
package app.task.owner;

public final class OwnerRunnable implements Runnable {
   private final VoiceCallViewController controller;

   public OwnerRunnable(VoiceCallViewController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      VoiceCallViewController.runScheduledTask(this.controller);
   }
}
