/*
 * Holds typed references to the views of the dialog_task2_open_audio layout: a FrameLayout root,
 * an SVGAImageView animation, a plain info view and an image view. inflate builds the view tree
 * and passes its root to bind. bind looks up each child by ID and throws with the missing view's
 * name before any binding object exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.weldeto.haitangjiaoyou.R;

public final class DialogTask2OpenAudioBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final SVGAImageView anim;
    public final View info;
    public final ImageView ppt;

    public DialogTask2OpenAudioBinding(FrameLayout rootView, SVGAImageView anim, View info, ImageView ppt) {
        this.rootView = rootView;
        this.anim = anim;
        this.info = info;
        this.ppt = ppt;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes parent to the inflater with attachToRoot false, so the root gets layout params built
     * by parent but is not yet added; it is added by hand only when attachToParent is true, and
     * parent must then be non-null.
     */
    public static DialogTask2OpenAudioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_task2_open_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static DialogTask2OpenAudioBinding bind(View rootView) {
        String missingId;
        // The labeled block ends at the first lookup that returns null; missingId is set just
        // before each lookup, so the throw names that view, e.g. with anim and info found but ppt
        // absent the message ends in "ppt".
        missingId: {
            missingId = "anim";
            SVGAImageView anim = rootView.findViewById(R.id.anim);
            if (anim == null) {
                break missingId;
            }
            missingId = "info";
            View info = rootView.findViewById(R.id.info);
            if (info == null) {
                break missingId;
            }
            missingId = "ppt";
            ImageView ppt = rootView.findViewById(R.id.ppt);
            if (ppt == null) {
                break missingId;
            }
            return new DialogTask2OpenAudioBinding((FrameLayout) rootView, anim, info, ppt);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
