package app.main.common.widget.picker.location;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obvovik.lanling.widget.picker.area.PickerAreaView;
import com.weldeto.haitangjiaoyou.R;

import app.support.ui.dialog.sheet.PickerDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Province/city/county picker in a bottom sheet. The caller builds the dialog on first use from
 * context and contentView; confirming hands the picked place to onLocationSelected and closes it.
 */
public class LocationPicker {
    public Context context;
    public View contentView;
    public PickerDialog dialog;
    public Function3<String, String, String, Unit> onLocationSelected;

    public LocationPicker(Activity activity) {
        context = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.location_picker, null, false);
        PickerAreaView areaView = contentView.findViewById(R.id.location_picker_area);
        contentView.findViewById(R.id.location_picker_confirm).setOnClickListener(v -> {
            if (onLocationSelected != null) {
                onLocationSelected.invoke(areaView.getProvinceValue(), areaView.getCityValue(), areaView.getCountyValue());
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }
}
