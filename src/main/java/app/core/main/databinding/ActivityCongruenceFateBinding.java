/*
 * Holds typed references to the views of the activity_congruence_fate layout, whose root must be a
 * ConstraintLayout. inflate builds the layout and hands its root to bind. bind looks up each of
 * the sixteen child views by id in a fixed order and passes them to the constructor. If a lookup
 * returns null, bind throws a NullPointerException naming the first view it could not find, so
 * every binding bind returns has all its fields set. The fields are final, so they never change
 * after construction.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.weldeto.haitangjiaoyou.R;

public final class ActivityCongruenceFateBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final SimpleDraweeView avatarMe;
    public final SimpleDraweeView avatarMeMatching;
    public final SimpleDraweeView avatarOther;
    /**
     * Each Group field is a ConstraintLayout Group, so setting its visibility shows or hides all
     * the views it references together.
     */
    public final Group groupMatchFail;
    public final Group groupMatchSuccess;
    public final Group groupMatching;
    public final LottieAnimationView ripple;
    public final TextView tvMatchAgain;
    public final TextView tvMatchBirthday;
    public final TextView tvMatchFailTip;
    public final TextView tvMatchNum;
    public final TextView tvMatchWords;
    public final TextView tvQuickChat;
    public final TextView tvRemainingTimesOrTime;
    public final TextView tvSearchText;
    public final TextView tvTips;

    /**
     * The arguments are positional and nine of them are TextViews, so swapping two of them still
     * compiles but binds the wrong view; keep this order the same as the one bind passes.
     */
    public ActivityCongruenceFateBinding(ConstraintLayout rootView, SimpleDraweeView avatarMe, SimpleDraweeView avatarMeMatching, SimpleDraweeView avatarOther, Group groupMatchFail, Group groupMatchSuccess, Group groupMatching, LottieAnimationView ripple, TextView tvMatchAgain, TextView tvMatchBirthday, TextView tvMatchFailTip, TextView tvMatchNum, TextView tvMatchWords, TextView tvQuickChat, TextView tvRemainingTimesOrTime, TextView tvSearchText, TextView tvTips) {
        this.rootView = rootView;
        this.avatarMe = avatarMe;
        this.avatarMeMatching = avatarMeMatching;
        this.avatarOther = avatarOther;
        this.groupMatchFail = groupMatchFail;
        this.groupMatchSuccess = groupMatchSuccess;
        this.groupMatching = groupMatching;
        this.ripple = ripple;
        this.tvMatchAgain = tvMatchAgain;
        this.tvMatchBirthday = tvMatchBirthday;
        this.tvMatchFailTip = tvMatchFailTip;
        this.tvMatchNum = tvMatchNum;
        this.tvMatchWords = tvMatchWords;
        this.tvQuickChat = tvQuickChat;
        this.tvRemainingTimesOrTime = tvRemainingTimesOrTime;
        this.tvSearchText = tvSearchText;
        this.tvTips = tvTips;
    }

    /**
     * The root is the same view bind was given, cast to ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach the result, so the caller decides where the root
     * goes.
     */
    public static ActivityCongruenceFateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private static ActivityCongruenceFateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, and any attaching is done just below instead.
        // Inflating this way returns the layout's own root rather than parent, so bind searches
        // the right view.
        View root = inflater.inflate(R.layout.activity_congruence_fate, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null because addView is called on
            // it; the only caller here passes null with false.
            parent.addView(root);
        }
        return bind(root);
    }

    private static ActivityCongruenceFateBinding bind(View rootView) {
        String missingId;
        // missingId is set before each lookup, so a break out of the labeled block leaves it
        // holding the field name of the first view not found. Example: if tv_match_num is absent,
        // the first ten lookups succeed and the break leaves missingId as "tvMatchNum", so the
        // message reads "Missing required view with ID: tvMatchNum".
        missingId: {
            missingId = "avatarMe";
            SimpleDraweeView avatarMe = rootView.findViewById(R.id.avatar_me);
            if (avatarMe == null) {
                break missingId;
            }
            missingId = "avatarMeMatching";
            SimpleDraweeView avatarMeMatching = rootView.findViewById(R.id.avatar_me_matching);
            if (avatarMeMatching == null) {
                break missingId;
            }
            missingId = "avatarOther";
            SimpleDraweeView avatarOther = rootView.findViewById(R.id.avatar_other);
            if (avatarOther == null) {
                break missingId;
            }
            missingId = "groupMatchFail";
            Group groupMatchFail = rootView.findViewById(R.id.group_match_fail);
            if (groupMatchFail == null) {
                break missingId;
            }
            missingId = "groupMatchSuccess";
            Group groupMatchSuccess = rootView.findViewById(R.id.group_match_success);
            if (groupMatchSuccess == null) {
                break missingId;
            }
            missingId = "groupMatching";
            Group groupMatching = rootView.findViewById(R.id.group_matching);
            if (groupMatching == null) {
                break missingId;
            }
            missingId = "ripple";
            LottieAnimationView ripple = rootView.findViewById(R.id.ripple);
            if (ripple == null) {
                break missingId;
            }
            missingId = "tvMatchAgain";
            TextView tvMatchAgain = rootView.findViewById(R.id.tv_match_again);
            if (tvMatchAgain == null) {
                break missingId;
            }
            missingId = "tvMatchBirthday";
            TextView tvMatchBirthday = rootView.findViewById(R.id.tv_match_birthday);
            if (tvMatchBirthday == null) {
                break missingId;
            }
            missingId = "tvMatchFailTip";
            TextView tvMatchFailTip = rootView.findViewById(R.id.tv_match_fail_tip);
            if (tvMatchFailTip == null) {
                break missingId;
            }
            missingId = "tvMatchNum";
            TextView tvMatchNum = rootView.findViewById(R.id.tv_match_num);
            if (tvMatchNum == null) {
                break missingId;
            }
            missingId = "tvMatchWords";
            TextView tvMatchWords = rootView.findViewById(R.id.tv_match_words);
            if (tvMatchWords == null) {
                break missingId;
            }
            missingId = "tvQuickChat";
            TextView tvQuickChat = rootView.findViewById(R.id.tv_quick_chat);
            if (tvQuickChat == null) {
                break missingId;
            }
            missingId = "tvRemainingTimesOrTime";
            TextView tvRemainingTimesOrTime = rootView.findViewById(R.id.tv_remaining_times_or_time);
            if (tvRemainingTimesOrTime == null) {
                break missingId;
            }
            missingId = "tvSearchText";
            TextView tvSearchText = rootView.findViewById(R.id.tv_search_text);
            if (tvSearchText == null) {
                break missingId;
            }
            missingId = "tvTips";
            TextView tvTips = rootView.findViewById(R.id.tv_tips);
            if (tvTips == null) {
                break missingId;
            }
            // Reached only when all sixteen lookups found a view. The cast throws
            // ClassCastException if the given root is not a ConstraintLayout.
            return new ActivityCongruenceFateBinding((ConstraintLayout) rootView, avatarMe, avatarMeMatching, avatarOther, groupMatchFail, groupMatchSuccess, groupMatching, ripple, tvMatchAgain, tvMatchBirthday, tvMatchFailTip, tvMatchNum, tvMatchWords, tvQuickChat, tvRemainingTimesOrTime, tvSearchText, tvTips);
        }
        // Reached only through a break. The message carries the field name, not the XML id, for
        // example tvMatchNum rather than tv_match_num.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
