/*
 * Shows short or long toasts from text or string resources; every public entry point ends in
 * showToast(CharSequence, boolean). That method returns early when the network checker reports
 * unavailable or the text is empty, and otherwise posts the work to the main handler. The resource
 * variants always use the short duration.
 */
package e.i0.app.init;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import core.base.app.ui.CompatToast;
import app.util.CommonUtils;

import app.permission.PermissionUtils;
import executor.MainHandler;

public class ToastHelper {

    public static ToastHelper instance;

    public synchronized static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void showToast(int resId) {
        showToastRes(resId);
    }

    public void showToastRes(int resId) {
        // A string id is resolved to text first, so it passes through the same empty-text check.
        showToast(CommonUtils.getStringRes(resId), true);
    }


    public void show(CharSequence sequence, boolean isShort) {
        showToast(sequence, isShort);
    }

    public void show(int resId) {
        showToastRes(resId);
    }

    public void showText(CharSequence sequence, boolean isShort) {
        showToast(sequence, isShort);
    }

    public void showRes(int resId) {
        showToastRes(resId);
    }

    public void showToast(final CharSequence sequence, final boolean isShort) {

        if (!PermissionUtils.NetworkChecker.isAvailable()) {
            return;
        }
        if (TextUtils.isEmpty(sequence)) {
            return;
        }
        // Only failures while posting are caught here. An exception inside the lambda is raised
        // later, on the handler's thread.
        try {
            MainHandler.MainHandler.post(() -> {
                // On API level 25 only, a CompatToast is built by hand from the framework's own
                // transient_notification layout and its message TextView, both looked up by
                // identifier. Every other level uses Toast.makeText.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    Context context = CommonUtils.getAppContext();

                    // isShort false gives LENGTH_LONG; isShort true gives LENGTH_SHORT.
                    int duration = (!isShort) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                    Toast toast = new CompatToast(context);
                    LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Without an inflater, the text is set on the toast directly and no custom
                    // view is built.
                    if (inflate == null) {
                        toast.setText(sequence);
                        toast.setDuration(duration);

                    } else {
                        Resources resources = context.getResources();
                        View view = inflate.inflate(resources.getIdentifier("transient_notification", "layout", "android"), null);

                        TextView tv = view.findViewById(resources.getIdentifier("message", "id", "android"));
                        tv.setText(sequence);

                        toast.setView(view);
                        toast.setDuration(duration);
                    }

                    toast.show();
                } else {
                    Toast.makeText(CommonUtils.getAppContext(), sequence, !isShort ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
