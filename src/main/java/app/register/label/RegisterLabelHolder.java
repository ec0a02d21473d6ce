/*
 * List row that shows one registration label as a selectable TextView. showData stores the row
 * position and the label as view tags. The click listener reads these back, flips the label's
 * selection and posts a UserRegisterLabelClickEvent.
 */
package app.register.label;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.weldeto.haitangjiaoyou.R;
import com.obvovik.lanling.event.user.label.RegisterTextLabel;
import com.obvovik.lanling.event.user.label.UserRegisterLabelClickEvent;

import app.util.CommonUtils;

import app.list.ViewHolderBase;

public class RegisterLabelHolder extends ViewHolderBase {

    public TextView normalLabelView;

    @Override public View createView(LayoutInflater inflater, ViewGroup container) {
        int id = R.layout.item_register_user_select_label;
        View itemView = inflater.inflate(id, container, false);
        normalLabelView = itemView.findViewById(R.id.user_label_normal);
        // The listener is attached once, when the view is created; per-row data reaches it only
        // through the tags, so a recycled view acts on its latest binding.
        normalLabelView.setOnClickListener(clickListener);
        return itemView;
    }

    @Override public void showData(int position, Object data) {
        RegisterTextLabel label = (RegisterTextLabel) data;
        normalLabelView.setText(label.getLabelName());
        normalLabelView.setSelected(label.isSelect());
        normalLabelView.setEnabled(label.getEnable());
        // tag 10 holds the position, tag 11 the label
        CommonUtils.setTagWithKeyAndIndex(normalLabelView, 10, position);
        CommonUtils.setTagWithKeyAndIndex(normalLabelView, 11, label);
    }

    public final View.OnClickListener clickListener = v -> {
        Tracker.onClick(v);
        Integer index = CommonUtils.getTagWithKeyAndIndex(v, 10);
        RegisterTextLabel label = CommonUtils.getTagWithKeyAndIndex(v, 11);
        // A click with either tag missing is ignored.
        if (index == null || label == null) {
            return;
        }
        // Only the model is toggled; the view's selected state reflects the new value on the next
        // showData.
        label.setSelect(!label.isSelect());
        UserRegisterLabelClickEvent event = new UserRegisterLabelClickEvent(label, index);
        event.post();
    };
}
