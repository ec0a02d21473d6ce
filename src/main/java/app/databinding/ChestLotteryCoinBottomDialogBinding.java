/*
 * Inflates the chest_lottery_coin_bottom_dialog layout and binds its views. The public inflate
 * works with no parent, the private inflate adds the root to a parent when asked, and bind looks
 * up each child id and builds the binding from the results. Lookups run in field order inside a
 * labeled block, so the first absent id stops the search and is reported in a
 * NullPointerException. A finished binding holds only non-null views, and rootView must be a
 * FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class ChestLotteryCoinBottomDialogBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView chestRule;
    public final ImageView upgradeChestRule;
    public final TextView tvCollectGoldCoin;
    public final TextView tvCollectionRecord;
    /**
     * groupCoin and groupCondition are typed as plain View, so only View methods are available on
     * them without a cast.
     */
    public final View groupCoin;
    public final ImageView chestIc;
    public final TextView coinTv;
    public final TextView ydyNumTv;
    public final SimpleDraweeView nameLl;
    public final View groupCondition;
    public final TextView descTv;
    public final TextView speakNeedad;
    public final TextView messageNeedad;
    public final TextView contributionNeedad;
    public final ImageView lockImage;
    public final SimpleDraweeView nextAvatar;
    public final TextView stateTv;
    public final TextView btn;

    /**
     * The 19 arguments are positional and ten of them are TextViews, so two swapped texts still
     * compile; bind passes them in field order.
     */
    public ChestLotteryCoinBottomDialogBinding(FrameLayout rootView, ImageView chestRule, ImageView upgradeChestRule, TextView tvCollectGoldCoin, TextView tvCollectionRecord, View groupCoin, ImageView chestIc, TextView coinTv, TextView ydyNumTv, SimpleDraweeView nameLl, View groupCondition, TextView descTv, TextView speakNeedad, TextView messageNeedad, TextView contributionNeedad, ImageView lockImage, SimpleDraweeView nextAvatar, TextView stateTv, TextView btn) {
        this.rootView = rootView;
        this.chestRule = chestRule;
        this.upgradeChestRule = upgradeChestRule;
        this.tvCollectGoldCoin = tvCollectGoldCoin;
        this.tvCollectionRecord = tvCollectionRecord;
        this.groupCoin = groupCoin;
        this.chestIc = chestIc;
        this.coinTv = coinTv;
        this.ydyNumTv = ydyNumTv;
        this.nameLl = nameLl;
        this.groupCondition = groupCondition;
        this.descTv = descTv;
        this.speakNeedad = speakNeedad;
        this.messageNeedad = messageNeedad;
        this.contributionNeedad = contributionNeedad;
        this.lockImage = lockImage;
        this.nextAvatar = nextAvatar;
        this.stateTv = stateTv;
        this.btn = btn;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the root gets no LayoutParams from a parent, so its own layout_width and
     * layout_height attributes are not applied until a container adds it.
     */
    public static ChestLotteryCoinBottomDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private static ChestLotteryCoinBottomDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false, so it can supply the root's LayoutParams
        // while the adding stays under this method's control.
        View root = inflater.inflate(R.layout.chest_lottery_coin_bottom_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bind is private, so a binding is made only by inflating this layout or by calling the public
     * constructor.
     */
    private static ChestLotteryCoinBottomDialogBinding bind(View rootView) {
        // Holds the name of the view being looked up, so the throw below can say which one was
        // absent.
        String missingId;
        // Each failed lookup breaks out of this block; falling off its end cannot happen because
        // the block ends in a return.
        missingId: {
            // Set before each lookup: if R.id.coin_tv is absent, missingId is "coinTv" when the
            // break happens, and the message reads "Missing required view with ID: coinTv".
            missingId = "chestRule";
            ImageView chestRule = rootView.findViewById(R.id.chest_rule);
            if (chestRule == null) {
                break missingId;
            }
            missingId = "upgradeChestRule";
            ImageView upgradeChestRule = rootView.findViewById(R.id.upgrade_chest_rule);
            if (upgradeChestRule == null) {
                break missingId;
            }
            missingId = "tvCollectGoldCoin";
            TextView tvCollectGoldCoin = rootView.findViewById(R.id.tv_collect_gold_coin);
            if (tvCollectGoldCoin == null) {
                break missingId;
            }
            missingId = "tvCollectionRecord";
            TextView tvCollectionRecord = rootView.findViewById(R.id.tv_collection_record);
            if (tvCollectionRecord == null) {
                break missingId;
            }
            missingId = "groupCoin";
            View groupCoin = rootView.findViewById(R.id.group_coin);
            if (groupCoin == null) {
                break missingId;
            }
            missingId = "chestIc";
            ImageView chestIc = rootView.findViewById(R.id.chest_ic);
            if (chestIc == null) {
                break missingId;
            }
            missingId = "coinTv";
            TextView coinTv = rootView.findViewById(R.id.coin_tv);
            if (coinTv == null) {
                break missingId;
            }
            missingId = "ydyNumTv";
            TextView ydyNumTv = rootView.findViewById(R.id.ydy_num_tv);
            if (ydyNumTv == null) {
                break missingId;
            }
            missingId = "nameLl";
            SimpleDraweeView nameLl = rootView.findViewById(R.id.name_ll);
            if (nameLl == null) {
                break missingId;
            }
            missingId = "groupCondition";
            View groupCondition = rootView.findViewById(R.id.group_condition);
            if (groupCondition == null) {
                break missingId;
            }
            missingId = "descTv";
            TextView descTv = rootView.findViewById(R.id.desc_tv);
            if (descTv == null) {
                break missingId;
            }
            missingId = "speakNeedad";
            TextView speakNeedad = rootView.findViewById(R.id.speak_needad);
            if (speakNeedad == null) {
                break missingId;
            }
            missingId = "messageNeedad";
            TextView messageNeedad = rootView.findViewById(R.id.message_needad);
            if (messageNeedad == null) {
                break missingId;
            }
            missingId = "contributionNeedad";
            TextView contributionNeedad = rootView.findViewById(R.id.contribution_needad);
            if (contributionNeedad == null) {
                break missingId;
            }
            missingId = "lockImage";
            ImageView lockImage = rootView.findViewById(R.id.lock_image);
            if (lockImage == null) {
                break missingId;
            }
            missingId = "nextAvatar";
            SimpleDraweeView nextAvatar = rootView.findViewById(R.id.next_avatar);
            if (nextAvatar == null) {
                break missingId;
            }
            missingId = "stateTv";
            TextView stateTv = rootView.findViewById(R.id.state_tv);
            if (stateTv == null) {
                break missingId;
            }
            missingId = "btn";
            TextView btn = rootView.findViewById(R.id.tv_collect_gold_coin);
            if (btn == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a FrameLayout.
            return new ChestLotteryCoinBottomDialogBinding((FrameLayout) rootView, chestRule, upgradeChestRule, tvCollectGoldCoin, tvCollectionRecord, groupCoin, chestIc, coinTv, ydyNumTv, nameLl, groupCondition, descTv, speakNeedad, messageNeedad, contributionNeedad, lockImage, nextAvatar, stateTv, btn);
        }
        // Reached only through a break; views found before the missing one are discarded, and
        // later ids are not checked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
