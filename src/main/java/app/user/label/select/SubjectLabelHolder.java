/*
 * Renders one label category: a title plus a nested, wrapping list of selectable labels. Each
 * holder builds its own SelectLabelDiffer in createView and, on each bind, hands it the category's
 * labels.
 */
package app.user.label.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldeto.haitangjiaoyou.R;
import com.obvovik.lanling.event.user.label.LabelsEvent.TitleLabel;
import com.obvovik.lanling.widget.UnScrollableFlexboxLayoutManager;

import app.list.ViewHolderBase;

public class SubjectLabelHolder extends ViewHolderBase {

    public TextView titleView;
    public RecyclerView labelRecyclerView;

    public SelectLabelDiffer labelAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_user_label_subject_label, parent, false);
        titleView = view.findViewById(R.id.subject_title);
        labelRecyclerView = view.findViewById(R.id.label_recycler_view);

        labelAdapter = new SelectLabelDiffer();
        // Rows of the nested list are built by SelectableLabelHolder.
        labelAdapter.registerHolder(0, null, SelectableLabelHolder.class, 20);

        labelRecyclerView.setAdapter(labelAdapter);

        UnScrollableFlexboxLayoutManager layoutManager = new UnScrollableFlexboxLayoutManager(labelRecyclerView.getContext());
        // 1 is the flexbox wrap mode, so labels flow onto further lines instead of one row.
        layoutManager.setFlexWrap(1);
        labelRecyclerView.setLayoutManager(layoutManager);
        // Keeps the inner list from taking part in nested scrolling, leaving scrolling to the
        // outer container.
        labelRecyclerView.setNestedScrollingEnabled(false);

        return view;
    }

    @Override
    public void showData(int position, Object data) {
        TitleLabel titleLabel = (TitleLabel) data;
        titleView.setText(titleLabel.getTypeName());
        labelAdapter.submitList(titleLabel.getPersonalityLabels());
    }
}
