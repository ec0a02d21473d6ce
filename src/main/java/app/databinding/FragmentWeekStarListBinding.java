/*
 * This binding looks up all twenty child views in its private constructor and checks none of them.
 * findViewById returns null for an ID the inflated tree lacks, so such a field is left null
 * instead of failing. inflate is the only way to build it: it inflates fragment_week_star_list and
 * casts the root to FrameLayout. The gold, silver and bronze slots each repeat the same six views:
 * avatar, name, index, voice group, background and text.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.weldeto.haitangjiaoyou.R;

/**
 * The week star board page (fragment_week_star_list): the list, its empty view and the gold,
 * silver and bronze slots of the top three, each with its voice room badge group.
 */
public final class FragmentWeekStarListBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final RecyclerView weekStarBoardRecyclerview;
    /**
     * Typed as plain View, so without a cast callers can only use generic View calls such as
     * setVisibility.
     */
    public final View layoutEmpty;
    public final UserAvatarDraweeView goldAvatar;
    public final TextView goldName;
    public final TextView goldIndex;
    /**
     * A plain View as well; it is looked up the same way as the other fields and gets no special
     * handling here.
     */
    public final View groupGoldVoice;
    public final ImageView goldLantaRenBg;
    public final TextView goldLantaRenText;
    public final UserAvatarDraweeView silverAvatar;
    public final TextView silverName;
    public final TextView silverIndex;
    public final View groupSliverVoice;
    public final ImageView silverLantaRenBg;
    public final TextView silverLantaRenText;
    public final UserAvatarDraweeView bronzeAvatar;
    public final TextView bronzeName;
    public final TextView bronzeIndex;
    public final View groupBronzeVoice;
    public final ImageView bronzeLantaRenBg;
    public final TextView bronzeLantaRenText;

    /**
     * Private, so lookups always run against the tree that inflate just built; they run in field
     * order, each searching the whole subtree under rootView, the root included.
     */
    private FragmentWeekStarListBinding(FrameLayout rootView) {
        this.rootView = rootView;
        weekStarBoardRecyclerview = rootView.findViewById(R.id.week_star_board_recyclerview);
        layoutEmpty = rootView.findViewById(R.id.layout_empty);
        goldAvatar = rootView.findViewById(R.id.gold_avatar);
        goldName = rootView.findViewById(R.id.gold_name);
        goldIndex = rootView.findViewById(R.id.gold_index);
        groupGoldVoice = rootView.findViewById(R.id.group_gold_voice);
        goldLantaRenBg = rootView.findViewById(R.id.gold_lanta_ren_bg);
        goldLantaRenText = rootView.findViewById(R.id.gold_lanta_ren_text);
        silverAvatar = rootView.findViewById(R.id.silver_avatar);
        silverName = rootView.findViewById(R.id.silver_name);
        silverIndex = rootView.findViewById(R.id.silver_index);
        groupSliverVoice = rootView.findViewById(R.id.group_sliver_voice);
        silverLantaRenBg = rootView.findViewById(R.id.silver_lanta_ren_bg);
        silverLantaRenText = rootView.findViewById(R.id.silver_lanta_ren_text);
        bronzeAvatar = rootView.findViewById(R.id.bronze_avatar);
        bronzeName = rootView.findViewById(R.id.bronze_name);
        bronzeIndex = rootView.findViewById(R.id.bronze_index);
        groupBronzeVoice = rootView.findViewById(R.id.group_bronze_voice);
        bronzeLantaRenBg = rootView.findViewById(R.id.bronze_lanta_ren_bg);
        bronzeLantaRenText = rootView.findViewById(R.id.bronze_lanta_ren_text);
    }

    /**
     * Passes null as parent with attach false, so the root comes back unattached and without
     * layout params from a parent; the cast throws ClassCastException if the layout's root is not
     * a FrameLayout.
     */
    public static FragmentWeekStarListBinding inflate(LayoutInflater inflater) {
        return new FragmentWeekStarListBinding((FrameLayout) inflater.inflate(R.layout.fragment_week_star_list, null, false));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
