package shared.common.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of fragment_swipelayout_recycleview. The layout declares no variables, so there is
 * nothing to rebind.
 */
public class FragmentSwipelayoutRecycleviewBinding extends ViewDataBinding {

    public FragmentSwipelayoutRecycleviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
