// Replacement of the zoomable-image sample's listener group, written from the callers: each gesture goes to every added listener.
package memory;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class GestureListenerGroup extends GestureDetector.SimpleOnGestureListener {
    private final List<GestureDetector.SimpleOnGestureListener> listeners = new ArrayList<>();

    public void addListener(GestureDetector.SimpleOnGestureListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        for (GestureDetector.SimpleOnGestureListener listener : listeners) {
            listener.onLongPress(e);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean handled = false;
        for (GestureDetector.SimpleOnGestureListener listener : listeners) {
            handled |= listener.onSingleTapConfirmed(e);
        }
        return handled;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean handled = false;
        for (GestureDetector.SimpleOnGestureListener listener : listeners) {
            handled |= listener.onDoubleTap(e);
        }
        return handled;
    }
}
