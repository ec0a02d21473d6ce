/*
 * Read-only list row for one TextLabel: createView inflates the row and keeps its text view, and
 * showData writes the label's name into it.
 */
package app.user.label.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldeto.haitangjiaoyou.R;
import com.obvovik.lanling.event.user.label.LabelsEvent.TextLabel;

import app.list.ViewHolderBase;

public class LabelItemHolder extends ViewHolderBase {
    public TextView labelView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_user_label, parent, false);

        labelView = view.findViewById(R.id.user_label_normal);

        return view;
    }

    @Override
    public void showData(int position, Object data) {
        // Throws ClassCastException if the bound item is not a TextLabel; createView must have run
        // first so labelView is set.
        TextLabel label = (TextLabel) data;
        labelView.setText(label.getLabelName());
    }
}
