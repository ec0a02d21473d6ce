/*
 * Lets the multi-type adapter take a whole new list. It diffs the adapter's current data against
 * the new list with the subclass's callback, stores the new items and optionally notifies a
 * callback when done. The diff runs synchronously on the calling thread.
 */
package common.list.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.list.MultiTypeAdapter;

/**
 * A multi-type adapter that applies a new list as the changes its {@link #createDiffCallback}
 * finds, and then tells the caller's {@link StrangerListCallback}.
 */
public abstract class BaseDiffFactory<T> extends MultiTypeAdapter<T> {

    public abstract static class StrangerListCallback {
        public abstract void onSubmitted();
    }

    public abstract BaseDiffCallback<T> createDiffCallback(List<T> oldList, List<T> newList);

    public void submitList(List<T> list) {
        submitList(list, null);
    }

    public void submitList(List<T> list, StrangerListCallback callback) {
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // adapter. A null list means empty.
        List<T> next = list == null ? Collections.<T>emptyList() : new ArrayList<>(list);
        List<T> current = getData();
        // The diff needs a snapshot of the current items, because the branch below clears and
        // refills that same list.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(createDiffCallback(new ArrayList<>(current), next));
        // Only a mutable ArrayList is refilled in place with fine-grained updates. Any other data
        // list is replaced through setData, and the diff result goes unused.
        if (current instanceof ArrayList) {
            current.clear();
            current.addAll(next);
            result.dispatchUpdatesTo(this);
        } else {
            setData(new ArrayList<>(next));
        }
        if (callback != null) {
            callback.onSubmitted();
        }
    }

    public void updateList(List<T> list, StrangerListCallback callback) {
        submitList(list, callback);
    }
}
