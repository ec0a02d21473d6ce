/*
 * Holds the views of a layout with a RelativeLayout root and can build itself from an already
 * inflated view through bind. bind looks up eight ids under rootView and passes the results
 * straight to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class RelativeHeaderBinding implements ViewBinding {
    public final RelativeLayout root;
    public final ImageView ivClose;
    public final ImageView imageB;
    public final LinearLayout llGirlFurl;
    public final TextView tvManFurl;
    public final TextView tvCoinNum;
    public final TextView tvGrilFurl;
    public final TextView tvGirlConvert;
    public final TextView textE;

    /**
     * The five TextView arguments tvManFurl to textE are assigned in order. A swap compiles without
     * error.
     */
    public RelativeHeaderBinding(RelativeLayout root, ImageView ivClose, ImageView imageB,
            LinearLayout llGirlFurl, TextView tvManFurl, TextView tvCoinNum, TextView tvGrilFurl,
            TextView tvGirlConvert, TextView textE) {
        this.root = root;
        this.ivClose = ivClose;
        this.imageB = imageB;
        this.llGirlFurl = llGirlFurl;
        this.tvManFurl = tvManFurl;
        this.tvCoinNum = tvCoinNum;
        this.tvGrilFurl = tvGrilFurl;
        this.tvGirlConvert = tvGirlConvert;
        this.textE = textE;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Does not check for null: an id that is absent under rootView leaves its field null instead
     * of throwing, unlike VerifyBinding.bind.
     */
    public static RelativeHeaderBinding bind(View rootView) {
        // rootView must itself be a RelativeLayout, or the first cast throws ClassCastException.
        // Each generic findViewById result is cast to its parameter's type, so a view of another
        // type under one of these ids also throws ClassCastException.
        return new RelativeHeaderBinding((RelativeLayout) rootView,
                rootView.findViewById(R.id.iv_close), rootView.findViewById(R.id.image_b),
                rootView.findViewById(R.id.ll_girl_furl), rootView.findViewById(R.id.tv_man_furl),
                rootView.findViewById(R.id.tv_coin_num), rootView.findViewById(R.id.tv_gril_furl),
                rootView.findViewById(R.id.tv_girl_convert), rootView.findViewById(R.id.text_e));
    }
}
