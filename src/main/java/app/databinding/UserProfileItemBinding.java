/*
 * Data-binding class for a profile item. A static table maps five child ids to slots, mapBindings
 * fills a six-slot array with the root in slot 0, and the children go to UserProfileBinding4 in
 * its parameter order. No variables are bound, so executeBindings only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.weldeto.haitangjiaoyou.R;
import com.obvovik.lanling.feature.view.DecorationLayout;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;
import com.obvovik.lanling.widget.UserSexAgeTextView;

public class UserProfileItemBinding extends UserProfileBinding4 {

    /**
     * The values are slot indices into the bindings array. Slot 0 is kept for the root, so the
     * indices run from 1 to 5, and the array size passed below must exceed the largest index.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.avatar_decoration, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.age, 4);
        sViewsWithIds.put(R.id.desc, 5);
    }
    public final ConstraintLayout mboundView0;

    public UserProfileItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sViewsWithIds));
    }
    private UserProfileItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order age 4, avatar 1, decoration 2, desc 5, name 3, so the
        // casts follow the superclass parameters rather than slot order.
        super(bindingComponent, root, 0
            , (UserSexAgeTextView) bindings[4]
            , (UserAvatarDraweeView) bindings[1]
            , (DecorationLayout) bindings[2]
            , (TextView) bindings[5]
            , (UserNameTextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 marks a full rebind, and hasPendingBindings reports true until
                // executeBindings resets it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
