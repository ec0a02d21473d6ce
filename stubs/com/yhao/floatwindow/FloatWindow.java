// Replacement of the FloatWindow helper (known in the code only by minified names), written from the callers: a registry of system overlay windows by tag; a window is shown over other apps when the overlay permission is held.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final Map<String, FloatWindowImpl> windows = new HashMap<>();

    public static B with(Context context) {
        return new B(context);
    }

    public static IFloatWindow get(String tag) {
        return windows.get(tag);
    }

    public static void destroy(String tag) {
        FloatWindowImpl window = windows.remove(tag);
        if (window != null) window.dismiss();
    }

    public static class B {
        final Context context;
        View view;
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        int x, y;
        /**
         * The move type, slide margins, duration and interpolator are kept but never used, so the
         * window does not follow drags, unlike FloatWindow, which moves it and snaps it to a side.
         */
        int moveType = MoveType.slide;
        int slideLeftMargin, slideRightMargin;
        long duration = 300;
        TimeInterpolator interpolator;
        String tag = "default_float_window_tag";
        /**
         * Ignored here; in FloatWindow it decides whether the window stays up while the app is in
         * the background.
         */
        boolean desktopShow;
        PermissionListener permissionListener;
        ViewStateListener viewStateListener;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public B setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            this.permissionListener = listener;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            this.viewStateListener = listener;
            return this;
        }

        public void build() {
            if (windows.containsKey(tag)) {
                throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
            }
            if (view == null) throw new IllegalArgumentException("View has not been set!");
            windows.put(tag, new FloatWindowImpl(this));
        }
    }

    static final class FloatWindowImpl implements IFloatWindow {
        private final B b;
        private final WindowManager windowManager;
        private boolean added;
        private boolean showing;

        FloatWindowImpl(B b) {
            this.b = b;
            this.windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        }

        @Override
        public void show() {
            if (!added) {
                // Without the overlay permission the listener only hears onFail; FloatWindow
                // instead opens a screen that asks for the permission.
                if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(b.context)) {
                    if (b.permissionListener != null) b.permissionListener.onFail();
                    return;
                }
                if (b.permissionListener != null) b.permissionListener.onSuccess();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(b.width, b.height,
                        Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
                params.gravity = Gravity.START | Gravity.TOP;
                params.x = b.x;
                params.y = b.y;
                windowManager.addView(b.view, params);
                added = true;
            }
            b.view.setVisibility(View.VISIBLE);
            showing = true;
            if (b.viewStateListener != null) b.viewStateListener.onShow();
        }

        @Override
        public void hide() {
            if (!showing) return;
            b.view.setVisibility(View.INVISIBLE);
            showing = false;
            if (b.viewStateListener != null) b.viewStateListener.onHide();
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        void dismiss() {
            if (added) windowManager.removeView(b.view);
            added = false;
            showing = false;
            if (b.viewStateListener != null) b.viewStateListener.onDismiss();
        }
    }
}
