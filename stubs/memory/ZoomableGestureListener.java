// Replacement of the zoomable-image sample's double-tap listener, written from the callers: a double tap zooms in at the tap, or back out.
package memory;

import android.view.GestureDetector;
import android.view.MotionEvent;

import frescoextra.ZoomableDraweeView;

public class ZoomableGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ZoomableDraweeView view;

    public ZoomableGestureListener(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.toggleZoom(e.getX(), e.getY());
        return true;
    }
}
