/*
 * Diff factory for TitleLabel lists. For each old and new list it creates a callback where
 * isSameItem decides whether two entries are the same one and isSameItemContent whether that entry
 * changed.
 */
package app.user.label.select;

import com.obvovik.lanling.event.user.label.LabelsEvent.TitleLabel;

import common.list.diff.BaseDiffCallback;
import common.list.diff.BaseDiffFactory;

import java.util.List;

public class TitleLabelDiffer extends BaseDiffFactory<TitleLabel> {

    @Override
    public BaseDiffCallback<TitleLabel> createDiffCallback(List<TitleLabel> oldList, List<TitleLabel> newList) {
        return new TitleLabelDiffCallback(oldList, newList);
    }

    /**
     * Non-static inner class with a raw base type, so the checks take Object and cast; any entry
     * that is not a TitleLabel throws ClassCastException.
     */
    public class TitleLabelDiffCallback extends BaseDiffCallback {

        public TitleLabelDiffCallback(List<TitleLabel> oldList, List<TitleLabel> newList) {
            super(oldList, newList);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            TitleLabel oldLabel = (TitleLabel) oldItem;
            TitleLabel newLabel = (TitleLabel) newItem;
            return oldLabel.isSameItem(newLabel);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            TitleLabel oldLabel = (TitleLabel) oldItem;
            TitleLabel newLabel = (TitleLabel) newItem;
            return oldLabel.isSameItemContent(newLabel);
        }
    }
}
