/*
 * Wraps a single-column picker in a bottom sheet dialog. The constructor inflates the layout and
 * wires the buttons, and show() builds the dialog lazily and reuses it. selectByValue and
 * selectByName move the wheel to a matching item, before or after showing. OK reports the choice
 * to whichever of the two optional listeners is set, then dismisses; cancel only dismisses.
 */
package app.picker.single;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldeto.haitangjiaoyou.R;
import com.obvovik.lanling.feature.view.weight.picker.single.PickerSingleView;

import app.data.pair.StringPair;
import app.util.CommonUtils;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PickerSingleDialog {
    public Context context;
    public View rootView;
    public TextView cancelView;
    public TextView okView;
    public PickerSingleView pickerView;
    public PickerSingleView wheelView;
    public OnSelectListener onSelectListener;
    public BottomSheetDialog dialog;
    public PickerListener listener;

    public PickerSingleDialog(Context context) {
        this.context = context;
        // Inflating into a new FrameLayout attaches the layout to it, so rootView is that
        // FrameLayout and the layout's size attributes apply.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_picker_single, new FrameLayout(context));
        cancelView = rootView.findViewById(R.id.cancel);
        okView = rootView.findViewById(R.id.ok);
        pickerView = rootView.findViewById(R.id.picker_view);
        // Alias of pickerView; both name the same view.
        wheelView = pickerView;

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // dialog exists only after show(), so the buttons assume show() ran first.
                dialog.dismiss();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // PickerListener gets getModel() before OnSelectListener gets selectedItem; either
                // may be null and is then skipped.
                if (listener != null) {
                    listener.onPicked(pickerView.getModel());
                }
                if (onSelectListener != null) {
                    onSelectListener.onSelect(pickerView.selectedItem);
                }
                dialog.dismiss();
            }
        });

    }

    public static PickerSingleDialog create(Context context) {
        return new PickerSingleDialog(context);
    }

    public PickerSingleView getPicker() {
        return pickerView;
    }

    /**
     * The first call builds the dialog with rootView as content; later calls reshow the same one.
     * With no context or root view nothing is shown. Returns this for chaining.
     */
    public PickerSingleDialog show() {
        if (dialog == null) {
            if (context != null && rootView != null) {
                dialog = new BottomSheetDialog(context);
                dialog.setContentView(rootView);
                dialog.show();
            }
        } else {
            dialog.show();
        }
        return this;
    }

    public PickerSingleDialog selectByValue(String value) {
        try {
            // Does nothing for an empty value or an empty item list; any exception is printed
            // rather than thrown.
            if (!TextUtils.isEmpty(value) && !CommonUtils.isEmpty(pickerView.items)) {
                for (int i = 0; i < pickerView.items.size(); i++) {
                    // Every match is applied, so with duplicates the last wins: items with values
                    // a, b, a and value a end at position 3.
                    if (TextUtils.equals(pickerView.items.get(i).value, value)) {
                        // picker positions start at 1
                        pickerView.numberPicker.setValue(i + 1);
                        pickerView.selectedItem = pickerView.items.get(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public PickerSingleDialog selectByName(String name) {
        try {
            // Same steps as selectByValue, but matches on the item name.
            if (!TextUtils.isEmpty(name) && !CommonUtils.isEmpty(pickerView.items)) {
                for (int i = 0; i < pickerView.items.size(); i++) {
                    if (TextUtils.equals(pickerView.items.get(i).name, name)) {
                        pickerView.numberPicker.setValue(i + 1);
                        pickerView.selectedItem = pickerView.items.get(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    public interface PickerListener {
        void onPicked(StringPair model);
    }

    /**
     * Called from OK with the selected item, whose key is the value saved.
     */
    public interface OnSelectListener {
        void onSelect(PickerSingleView.Item model);
    }
}
