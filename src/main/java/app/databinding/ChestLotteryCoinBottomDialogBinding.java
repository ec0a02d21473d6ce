package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class ChestLotteryCoinBottomDialogBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView chestRule;
    public final ImageView upgradeChestRule;
    public final TextView tvCollectGoldCoin;
    public final TextView tvCollectionRecord;

    public ChestLotteryCoinBottomDialogBinding(FrameLayout rootView, ImageView chestRule, ImageView upgradeChestRule, TextView tvCollectGoldCoin, TextView tvCollectionRecord) {
        this.rootView = rootView;
        this.chestRule = chestRule;
        this.upgradeChestRule = upgradeChestRule;
        this.tvCollectGoldCoin = tvCollectGoldCoin;
        this.tvCollectionRecord = tvCollectionRecord;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ChestLotteryCoinBottomDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private static ChestLotteryCoinBottomDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chest_lottery_coin_bottom_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static ChestLotteryCoinBottomDialogBinding bind(View rootView) {
        String missingId;
        missingId: {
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
            return new ChestLotteryCoinBottomDialogBinding((FrameLayout) rootView, chestRule, upgradeChestRule, tvCollectGoldCoin, tvCollectionRecord);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
