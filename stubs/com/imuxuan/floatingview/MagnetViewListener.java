// Replacement of FloatingView's MagnetViewListener, written from the callers: taps on the floating view.
package com.imuxuan.floatingview;

public interface MagnetViewListener {
    void onClick(FloatingMagnetView magnetView);
}
