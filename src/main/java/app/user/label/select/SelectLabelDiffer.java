/*
 * Diff factory for TextLabel lists; SubjectLabelHolder uses it as the RecyclerView adapter of its
 * nested label list. For each pair of lists it builds a callback that leaves identity to
 * isSameItem and content equality to isSameItemContent.
 */
package app.user.label.select;

import com.obvovik.lanling.event.user.label.LabelsEvent.TextLabel;

import common.list.diff.BaseDiffCallback;
import common.list.diff.BaseDiffFactory;

import java.util.List;

public class SelectLabelDiffer extends BaseDiffFactory<TextLabel> {

    @Override
    public BaseDiffCallback<TextLabel> createDiffCallback(List<TextLabel> oldList, List<TextLabel> newList) {
        return new SelectLabelDiffCallback(oldList, newList);
    }

    /**
     * Raw BaseDiffCallback, so both checks receive Object and cast; any entry that is not a
     * TextLabel raises ClassCastException.
     */
    public final class SelectLabelDiffCallback extends BaseDiffCallback {

        public SelectLabelDiffCallback(List<TextLabel> oldList, List<TextLabel> newList) {
            super(oldList, newList);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            TextLabel oldLabel = (TextLabel) oldItem;
            TextLabel newLabel = (TextLabel) newItem;
            return oldLabel.isSameItem(newLabel);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            TextLabel oldLabel = (TextLabel) oldItem;
            TextLabel newLabel = (TextLabel) newItem;
            return oldLabel.isSameItemContent(newLabel);
        }
    }
}
