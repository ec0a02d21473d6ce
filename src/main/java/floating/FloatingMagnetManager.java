package floating;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Holds the one floating magnet view of the app and the root layout it is attached to; started
 * activities move it into their own content layout.
 */
public class FloatingMagnetManager {

    private static final FloatingMagnetManager INSTANCE = new FloatingMagnetManager();

    public View magnetView;
    public WeakReference<FrameLayout> containerRef;
    private MatchOrderListener matchOrderListener;

    public interface MatchOrderListener {
        void reportShowFailure();

        void reportShowSuccess();
    }

    public static FloatingMagnetManager getInstance() {
        return INSTANCE;
    }

    public FrameLayout getContainer() {
        return containerRef == null ? null : containerRef.get();
    }

    public FrameLayout getActivityRoot(Activity activity) {
        return activity == null ? null : activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void setMatchOrderListener(MatchOrderListener listener) {
        matchOrderListener = listener;
    }

    /** Puts the magnet view into the current container and reports whether it could be shown. */
    public void add() {
        FrameLayout container = getContainer();
        if (magnetView == null || container == null) {
            if (matchOrderListener != null) matchOrderListener.reportShowFailure();
            return;
        }
        if (magnetView.getParent() != container) {
            if (magnetView.getParent() instanceof ViewGroup) {
                ((ViewGroup) magnetView.getParent()).removeView(magnetView);
            }
            container.addView(magnetView);
        }
        if (matchOrderListener != null) matchOrderListener.reportShowSuccess();
    }

    /** Takes the magnet view off the screen. */
    public void dismiss() {
        FrameLayout container = getContainer();
        if (magnetView != null && container != null) {
            container.removeView(magnetView);
        }
        magnetView = null;
    }
}
