// Replacement of the zoomable-image sample's delegating gesture listener, written from the callers: every gesture is handed on to a delegate.
package memory;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DelegatingGestureListener extends GestureDetector.SimpleOnGestureListener {
    protected GestureDetector.SimpleOnGestureListener delegate = new GestureDetector.SimpleOnGestureListener();

    @Override
    public void onLongPress(MotionEvent e) {
        delegate.onLongPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return delegate.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return delegate.onDoubleTap(e);
    }
}
