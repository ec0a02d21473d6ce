/*
 * Inflates the new-user red envelope dialog layout and binds its root and eight child views, all
 * of them required. bind looks them up in field order and fails on the first absent one with its
 * name; getOpenButton returns the same view as tvOpen.
 */
package app.main.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.weldeto.haitangjiaoyou.R;

public final class DialogNewUserRedEnvelopeBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LottieAnimationView animaRedEnvelope;
    public final Group group;
    public final ImageView imgBg;
    public final ImageView imgClose;
    public final TextView tipText;
    public final TextView tvNum;
    public final TextView tvOpen;
    public final TextView tvTaskrecord;

    /** The open-the-envelope button: the same view as tvOpen. */
    public TextView getOpenButton() {
        return tvOpen;
    }

    public DialogNewUserRedEnvelopeBinding(ConstraintLayout rootView, LottieAnimationView animaRedEnvelope, Group group, ImageView imgBg, ImageView imgClose, TextView tipText, TextView tvNum, TextView tvOpen, TextView tvTaskrecord) {
        this.rootView = rootView;
        this.animaRedEnvelope = animaRedEnvelope;
        this.group = group;
        this.imgBg = imgBg;
        this.imgClose = imgClose;
        this.tipText = tipText;
        this.tvNum = tvNum;
        this.tvOpen = tvOpen;
        this.tvTaskrecord = tvTaskrecord;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogNewUserRedEnvelopeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent would fail at addView; the public overload avoids
     * that by passing false.
     */
    private static DialogNewUserRedEnvelopeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_new_user_red_envelope, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static DialogNewUserRedEnvelopeBinding bind(View rootView) {
        // missingId is reassigned before each lookup, so on a break it names the view just tried;
        // e.g. if tv_open is absent after the first six are found, the exception reads "Missing
        // required view with ID: tvOpen".
        String missingId;
        missingId: {
            missingId = "animaRedEnvelope";
            LottieAnimationView animaRedEnvelope = rootView.findViewById(R.id.anima_red_envelope);
            if (animaRedEnvelope == null) {
                break missingId;
            }
            missingId = "group";
            Group group = rootView.findViewById(R.id.group);
            if (group == null) {
                break missingId;
            }
            missingId = "imgBg";
            // This lookup and those for imgClose and tvNum use camelCase IDs, unlike the others;
            // renaming a field does not change the ID it reads.
            ImageView imgBg = rootView.findViewById(R.id.imgBg);
            if (imgBg == null) {
                break missingId;
            }
            missingId = "imgClose";
            ImageView imgClose = rootView.findViewById(R.id.imgClose);
            if (imgClose == null) {
                break missingId;
            }
            missingId = "tipText";
            TextView tipText = rootView.findViewById(R.id.tip_text);
            if (tipText == null) {
                break missingId;
            }
            missingId = "tvNum";
            TextView tvNum = rootView.findViewById(R.id.tvNum);
            if (tvNum == null) {
                break missingId;
            }
            missingId = "tvOpen";
            TextView tvOpen = rootView.findViewById(R.id.tv_open);
            if (tvOpen == null) {
                break missingId;
            }
            missingId = "tvTaskrecord";
            TextView tvTaskrecord = rootView.findViewById(R.id.tv_taskrecord);
            if (tvTaskrecord == null) {
                break missingId;
            }
            // Reached only when all eight lookups succeeded, so no field of the binding is null.
            return new DialogNewUserRedEnvelopeBinding((ConstraintLayout) rootView, animaRedEnvelope, group, imgBg, imgClose, tipText, tvNum, tvOpen, tvTaskrecord);
        }
        // A mismatched layout shows up as this NullPointerException, not as a null field; only the
        // first missing view is named even if several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
