/*
 * Shows one TextLabel as a tappable chip whose background and text color reflect its selected
 * state. A tap does not change the label; it posts a UserLabelClickEvent asking for the opposite
 * state. The look changes only when showData runs again with updated data.
 */
package app.user.label.select;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldeto.haitangjiaoyou.R;
import com.obvovik.lanling.event.user.label.LabelsEvent.TextLabel;
import com.obvovik.lanling.event.user.label.UserLabelClickEvent;

import app.util.CommonUtils;
import com.bytedance.applog.tracker.Tracker;

import app.list.ViewHolderBase;

public class SelectableLabelHolder extends ViewHolderBase {
    public TextView labelView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_user_select_label, parent, false);

        labelView = view.findViewById(R.id.user_label_normal);
        labelView.setOnClickListener(clickListener);

        return view;
    }

    @Override
    public void showData(int position, Object data) {
        TextLabel label = (TextLabel) data;
        labelView.setText(label.getLabelName());
        if (label.isSelect()) {
            labelView.setBackgroundResource(R.drawable.shape_label_checked);
            labelView.setTextColor(CommonUtils.getColorRes(R.color.colorSecondary));
        } else {
            labelView.setBackgroundResource(R.drawable.shape_label_normal);
            labelView.setTextColor(Color.parseColor("#333333"));
        }
        // Position and label are stored as view tags under keys 10 and 11, which the click
        // listener reads back.
        CommonUtils.setTagWithKeyAndIndex(labelView, 10, position);
        CommonUtils.setTagWithKeyAndIndex(labelView, 11, label);
    }


    public final View.OnClickListener clickListener = v -> {
        Tracker.onClick(v);
        Integer position = CommonUtils.getTagWithKeyAndIndex(v, 10);
        TextLabel data = CommonUtils.getTagWithKeyAndIndex(v, 11);
        // A tap on a view whose tags are missing posts nothing.
        if (position != null && data != null) {
            // Example: tapping a selected label posts that label with false.
            UserLabelClickEvent event = new UserLabelClickEvent(data, !data.isSelect());
            event.post();
        }
    };

}
