/*
 * Builds the binding for a weekly star leaderboard: tab, board, rule and rich-list images, a time
 * text, a gift icon and name, and the current user's rank row. inflate creates the layout and
 * hands it to bind, which resolves six required views, throws if any is absent, and passes them to
 * the constructor. The constructor then looks up the gift views and the rank row itself, with no
 * null checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weldeto.haitangjiaoyou.R;

public final class WeekStarBoardBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imgLastWeekStarTab;
    public final ImageView imgNowWeekStarTab;
    public final ImageView imgRicherBoard;
    public final ImageView imgRule;
    public final ImageView imgWeekStarBoard;
    public final TextView tvTime;
    public final ImageView giftIcon;
    public final TextView giftName;
    /**
     * Built in the constructor from the my_rank_item view, which must exist, since MyRankItem
     * calls findViewById on it straight away.
     */
    public final MyRankItem myRankItem;

    /** The current user's own row under the list. */
    public static final class MyRankItem {
        public final TextView rank;
        public final SimpleDraweeView avatar;
        public final TextView name;
        public final TextView index;

        /**
         * Searches only under the given row view, so these IDs resolve inside that row and not
         * elsewhere in the board.
         */
        public MyRankItem(View root) {
            rank = root.findViewById(R.id.my_rank);
            avatar = root.findViewById(R.id.my_rank_avatar);
            name = root.findViewById(R.id.my_rank_name);
            index = root.findViewById(R.id.my_rank_index);
        }
    }

    public WeekStarBoardBinding(ConstraintLayout rootView, ImageView imgLastWeekStarTab, ImageView imgNowWeekStarTab, ImageView imgRicherBoard, ImageView imgRule, ImageView imgWeekStarBoard, TextView tvTime) {
        this.rootView = rootView;
        this.imgLastWeekStarTab = imgLastWeekStarTab;
        this.imgNowWeekStarTab = imgNowWeekStarTab;
        this.imgRicherBoard = imgRicherBoard;
        this.imgRule = imgRule;
        this.imgWeekStarBoard = imgWeekStarBoard;
        this.tvTime = tvTime;
        // Looked up here rather than in bind, so these two stay null when the layout lacks their
        // IDs instead of causing an exception.
        this.giftIcon = rootView.findViewById(R.id.gift_icon);
        this.giftName = rootView.findViewById(R.id.gift_name);
        this.myRankItem = new MyRankItem(rootView.findViewById(R.id.my_rank_item));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static WeekStarBoardBinding inflate(LayoutInflater inflater) {
        // Passes no parent and no attaching, so the root is inflated standalone and the caller
        // must add getRoot() to a view hierarchy.
        return inflate(inflater, null, false);
    }

    private static WeekStarBoardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. When attaching is asked for, addView below
        // does it, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.week_star_board, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static WeekStarBoardBinding bind(View rootView) {
        String missingId;
        missingId: {
            // Lookups run in field order and stop at the first miss; a layout lacking imgRule
            // reports imgRule even if later IDs are also absent.
            missingId = "imgLastWeekStarTab";
            ImageView imgLastWeekStarTab = rootView.findViewById(R.id.img_last_week_star_tab);
            if (imgLastWeekStarTab == null) {
                break missingId;
            }
            missingId = "imgNowWeekStarTab";
            ImageView imgNowWeekStarTab = rootView.findViewById(R.id.img_now_week_star_tab);
            if (imgNowWeekStarTab == null) {
                break missingId;
            }
            missingId = "imgRicherBoard";
            ImageView imgRicherBoard = rootView.findViewById(R.id.img_richer_board);
            if (imgRicherBoard == null) {
                break missingId;
            }
            missingId = "imgRule";
            ImageView imgRule = rootView.findViewById(R.id.img_rule);
            if (imgRule == null) {
                break missingId;
            }
            missingId = "imgWeekStarBoard";
            ImageView imgWeekStarBoard = rootView.findViewById(R.id.img_week_star_board);
            if (imgWeekStarBoard == null) {
                break missingId;
            }
            missingId = "tvTime";
            TextView tvTime = rootView.findViewById(R.id.tvTime);
            if (tvTime == null) {
                break missingId;
            }
            // The cast happens after all six lookups, so a root that isn't a ConstraintLayout
            // throws ClassCastException, not the missing-view message.
            return new WeekStarBoardBinding((ConstraintLayout) rootView, imgLastWeekStarTab, imgNowWeekStarTab, imgRicherBoard, imgRule, imgWeekStarBoard, tvTime);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
