/*
 * Holds five icons and three texts from a ConstraintLayout row, with fields that carry the
 * layout's own view names. Nothing here looks views up, so whoever calls the constructor supplies
 * each view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconRowBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    /**
     * The five ImageView parameters share a type, so passing them out of order compiles and
     * silently ties the wrong icon to each name.
     */
    public final ImageView imgAddIncome;
    public final ImageView imgGet;
    public final ImageView imgPrivilege;

    public final ImageView imgSeeWechat;
    public final ImageView imgWechatUnLock;
    public final TextView tvDesc;
    public final TextView tvTitle;
    public final TextView tvUnLockText;

    public IconRowBinding(
            ConstraintLayout rootLayout,
            ImageView imgAddIncome,
            ImageView imgGet,
            ImageView imgPrivilege, ImageView imgSeeWechat,
            ImageView imgWechatUnLock,
            TextView tvDesc,
            TextView tvTitle, TextView tvUnLockText) {
        // No argument is checked; a null view is stored as is and fails only when a caller uses
        // that field.
        this.rootLayout = rootLayout;
        this.imgAddIncome = imgAddIncome;
        this.imgGet = imgGet;
        this.imgPrivilege = imgPrivilege;
        this.imgSeeWechat = imgSeeWechat;
        this.imgWechatUnLock = imgWechatUnLock;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
        this.tvUnLockText = tvUnLockText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
