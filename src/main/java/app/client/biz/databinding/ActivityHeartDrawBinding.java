/*
 * Holds the views of the activity_heart_draw layout. inflate() builds the view tree with no
 * parent, then bind() looks up each required child by id and either returns a binding whose fields
 * point at them or throws, naming the first view it could not find. getRoot() and getContentView()
 * both return the same root. getTvRemainingTimes() is not a field: it searches the tree again on
 * every call.
 */
package app.client.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.weldeto.haitangjiaoyou.R;

public final class ActivityHeartDrawBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout flIntimacyLottery;
    public final ImageView imgSeePrizePool;
    public final ImageView imgSeeWinRecord;
    public final SVGAImageView svgaViewBox;
    public final TextView tvTaskrecord;

    /**
     * Takes views that bind() has already found and does no null checks of its own.
     */
    public ActivityHeartDrawBinding(ConstraintLayout rootView, FrameLayout flIntimacyLottery, ImageView imgSeePrizePool, ImageView imgSeeWinRecord, SVGAImageView svgaViewBox, TextView tvTaskrecord) {
        this.rootView = rootView;
        this.flIntimacyLottery = flIntimacyLottery;
        this.imgSeePrizePool = imgSeePrizePool;
        this.imgSeeWinRecord = imgSeeWinRecord;
        this.svgaViewBox = svgaViewBox;
        this.tvTaskrecord = tvTaskrecord;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** The screen's root, as the lucky-draw handler names it. */
    public ConstraintLayout getContentView() {
        return rootView;
    }

    /** The remaining-draws line. */
    public TextView getTvRemainingTimes() {
        // bind() does not check this id, so a layout without it gives null here rather than an
        // exception.
        return rootView.findViewById(R.id.tvRemainingTimes);
    }

    public static ActivityHeartDrawBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout params declared on the XML root are not applied to it, and
        // the view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    private static ActivityHeartDrawBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The framework is never asked to attach the view. When attachToParent is true it is added
        // afterwards with addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_heart_draw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static ActivityHeartDrawBinding bind(View rootView) {
        String missingId;
        // Each lookup first stores its name in missingId, so a break jumps straight to the throw
        // carrying the name of the view that failed. The block only ends normally through the
        // return.
        missingId: {
            missingId = "flIntimacyLottery";
            FrameLayout flIntimacyLottery = rootView.findViewById(R.id.flIntimacyLottery);
            if (flIntimacyLottery == null) {
                break missingId;
            }
            missingId = "imgSeePrizePool";
            ImageView imgSeePrizePool = rootView.findViewById(R.id.imgSeePrizePool);
            if (imgSeePrizePool == null) {
                break missingId;
            }
            missingId = "imgSeeWinRecord";
            // The error message uses the field name, not the resource id name. Renaming an id in
            // the XML means changing the R.id reference here, but not the message.
            ImageView imgSeeWinRecord = rootView.findViewById(R.id.img_see_win_record);
            if (imgSeeWinRecord == null) {
                break missingId;
            }
            missingId = "svgaViewBox";
            SVGAImageView svgaViewBox = rootView.findViewById(R.id.svga_view_box);
            if (svgaViewBox == null) {
                break missingId;
            }
            missingId = "tvTaskrecord";
            TextView tvTaskrecord = rootView.findViewById(R.id.tv_taskrecord);
            if (tvTaskrecord == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException.
            return new ActivityHeartDrawBinding((ConstraintLayout) rootView, flIntimacyLottery, imgSeePrizePool, imgSeeWinRecord, svgaViewBox, tvTaskrecord);
        }
        // For example, a missing svga_view_box gives "Missing required view with ID: svgaViewBox".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
