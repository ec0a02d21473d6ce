/*
 * Routes every touch on a view to FamilyViewController.handleConsumingTouch with the controller
 * fixed at construction.
 */
package app.family.list;

import android.view.MotionEvent;
import android.view.View;

import com.obvovik.lanling.feature.family.controller.FamilyViewController;

public final class FamilyConsumingTouchListener implements View.OnTouchListener {
   private final FamilyViewController controller;

   public FamilyConsumingTouchListener(FamilyViewController controller) {
      this.controller = controller;
   }

   // Consumes the touch after handling it
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      FamilyViewController.handleConsumingTouch(this.controller, view, event);
      // Returning true keeps the event from the view's own onTouchEvent and its click handling.
      return true;
   }
}
