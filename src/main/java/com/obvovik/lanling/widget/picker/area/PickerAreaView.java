/*
 * Three linked NumberPickers choose a province, a city within it and a county within that city.
 * Area data loads on the computation scheduler and arrives on the main thread in setAreaData,
 * which fills all three wheels at their first entries. Picker values start at 1, so each is
 * reduced by one to index the province list, the per-province city lists and the nested county
 * lists. Changing an upper picker refills every picker below it and resets each to its first
 * entry, and the selected fields keep the names currently shown.
 */
package com.obvovik.lanling.widget.picker.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.weldeto.haitangjiaoyou.R;

import app.init2.CityLoader;
import app.moment.location.model.CityList;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PickerAreaView extends FrameLayout implements NumberPicker.OnValueChangeListener {
    
    public NumberPicker provincePicker;
    public NumberPicker cityPicker;
    public NumberPicker countyPicker;
    public CityList areaData;
    
    public String selectedProvince;
    public String selectedCity;
    public String selectedCounty;
    
    public PickerAreaView(Context context) {
        this(context, null);
    }
    
    public PickerAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PickerAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // Inflated without a parent, so the root element's own layout attributes are not applied;
        // addView below attaches it with the frame's defaults.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_picker_area, null);
        
        provincePicker = (NumberPicker) root.findViewById(R.id.province);
        cityPicker = (NumberPicker) root.findViewById(R.id.city);
        countyPicker = (NumberPicker) root.findViewById(R.id.county);
        
        // Keeps each picker's inner text field from taking focus, so values are chosen only by
        // scrolling.
        provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        countyPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        
        // Scrolling stops at the first and last entry instead of wrapping around.
        provincePicker.setWrapSelectorWheel(false);
        cityPicker.setWrapSelectorWheel(false);
        countyPicker.setWrapSelectorWheel(false);
        
        provincePicker.setOnValueChangedListener(this);
        cityPicker.setOnValueChangedListener(this);
        countyPicker.setOnValueChangedListener(this);
        
        addView(root);

        // Until this delivers, areaData is null and onValueChange returns at once.
        Single.create((SingleOnSubscribe<CityList>) emitter -> CityLoader.INSTANCE.loadCities(emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setAreaData, Throwable::printStackTrace);
    }

    public final void setAreaData(CityList areaData) {
        // Null or empty data leaves the pickers and selections as they were.
        if (areaData == null || areaData.empty) {
            return;
        }
        this.areaData = areaData;
        setProvinceData(getProvinceList());
        setCityData(getCities(0));
        setCountyData(getCounties(0, 0));
    }

    /**
     * Precondition: data must be non-empty, since get(0) throws otherwise; the city and county
     * setters have the same rule.
     */
    private void setProvinceData(List<String> data) {
        selectedProvince = data.get(0);

        // Displayed values are cleared before min and max change, so the old array, which may be
        // shorter than the new range, is never paired with it.
        provincePicker.setDisplayedValues(null);
        provincePicker.setMinValue(1);
        provincePicker.setMaxValue(data.size());
        String[] values = new String[data.size()];
        data.toArray(values);
        provincePicker.setDisplayedValues(values);
        provincePicker.setValue(1);
    }

    private void setCityData(List<String> data) {
        selectedCity = data.get(0);

        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(1);
        cityPicker.setMaxValue(data.size());
        String[] values = new String[data.size()];
        data.toArray(values);
        cityPicker.setDisplayedValues(values);
        cityPicker.setValue(1);
    }

    private void setCountyData(List<String> data) {
        selectedCounty = data.get(0);

        countyPicker.setDisplayedValues(null);
        countyPicker.setMinValue(1);
        countyPicker.setMaxValue(data.size());
        String[] values = new String[data.size()];
        data.toArray(values);
        countyPicker.setDisplayedValues(values);
        countyPicker.setValue(1);
    }

    private List<String> getProvinceList() {
        return areaData.provinces;
    }

    public final List<String> getCities(int position) {
        return areaData.cities.get(position);
    }

    public final List<String> getCounties(int provincePosition, int cityPosition) {
        return areaData.counties.get(provincePosition).get(cityPosition);
    }
    
    
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (areaData == null || areaData.empty) {
            return;
        }
        switch (picker.getId()) {
            case R.id.province:
                // Example: moving to value 3 gives index 2, loading the cities of the third
                // province and the counties of its first city.
                int index = newVal - 1;
                selectedProvince = areaData.provinces.get(index);
                setCityData(getCities(index));
                setCountyData(getCounties(index, 0));
                break;
            case R.id.city:
                // The province index comes from the province picker's current value, since only
                // the city changed.
                int provinceIndex = provincePicker.getValue() - 1;
                int cityIndex = newVal - 1;
                selectedCity = areaData.cities.get(provinceIndex).get(cityIndex);
                setCountyData(getCounties(provinceIndex, cityIndex));
                break;
            case R.id.county:
                int proIndex = provincePicker.getValue() - 1;
                int citIndex = cityPicker.getValue() - 1;
                // Reads the county list for the current province and city wheels; nothing below
                // the county needs refilling.
                selectedCounty = getCounties(proIndex, citIndex).get(newVal - 1);
                break;
        }
    }
    
    public String getCityValue() {
        return selectedCity;
    }
    
    public String getCountyValue() {
        return selectedCounty;
    }
    
    public String getProvinceValue() {
        return selectedProvince;
    }
}
