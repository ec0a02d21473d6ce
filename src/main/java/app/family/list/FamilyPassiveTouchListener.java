/*
 * Routes every touch on a view to FamilyViewController.handlePassiveTouch with the controller
 * fixed at construction.
 */
package app.family.list;

import android.view.MotionEvent;
import android.view.View;

import com.obvovik.lanling.feature.family.controller.FamilyViewController;

public final class FamilyPassiveTouchListener implements View.OnTouchListener {
   private final FamilyViewController controller;

   public FamilyPassiveTouchListener(FamilyViewController controller) {
      this.controller = controller;
   }

   // Lets the touch pass on after handling it
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      FamilyViewController.handlePassiveTouch(controller, view, event);
      // Returning false lets the view's onTouchEvent, and so its click handling, run afterwards.
      return false;
   }
}
