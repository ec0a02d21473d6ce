/*
 * Adapts DiffUtil's position-based callbacks to item-based ones. Subclasses compare two items;
 * this class looks up the items at the given positions in the two stored lists and passes them on.
 */
package common.list.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Compares two lists item by item; subclasses say when two items are the same and show the same.
 */
public abstract class BaseDiffCallback<T> extends DiffUtil.Callback {
    public final List<T> oldList;
    public final List<T> newList;

    public BaseDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    public abstract boolean areContentsTheSame(T oldItem, T newItem);

    @Override
    public int getOldListSize() {
        // A null list counts as empty. DiffUtil then asks for no positions in it, so the get calls
        // below never touch null.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil only passes positions below the reported sizes, so get stays in range.
        return areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
