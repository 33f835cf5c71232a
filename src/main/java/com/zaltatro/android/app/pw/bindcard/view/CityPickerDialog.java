/*
 * Bottom dialog that picks a province in a PickerView and one of its cities in
 * BankAddressPickView. It keeps the current choice in selectedCity and selectedCityCode for
 * getSelectedCity. The constructor stores the province list and the province-to-cities map, then
 * wires both wheels onto the body view. Choosing a province loads its city list and resets the
 * choice to that list's first city, and turning the city wheel updates the choice once it settles.
 */
package com.zaltatro.android.app.pw.bindcard.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.pw.bindcard.entity.PWBankCityInfo;
import com.zaltatro.android.common.widget.wheel.PickerView;
import com.zaltatro.common.dialog8.BaseBottomDialog;
import com.zaltatro.framework.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 模块名称：提现 - 银行卡绑定城市选择
 */
public class CityPickerDialog extends BaseBottomDialog {

    private ArrayList<String> provinces;

    private HashMap<String, List<PWBankCityInfo>> citiesByProvince;

    protected TextView hintView = null;

    private TextView titleView;

    private PickerView provinceList;

    private BankAddressPickView cityList;

    /**
     * This default stays only when the province list or map is empty, and in that case no wheels
     * are wired.
     */
    private String selectedProvince = "北京市";

    private PWBankCityInfo selectedCity;

    /**
     * Fallback code; when data is present it is replaced by the first city's code.
     */
    private String selectedCityCode = "1000";

    public CityPickerDialog(Context context, ArrayList<String> provinces,
                            HashMap<String, List<PWBankCityInfo>> citiesByProvince) {
        super(context);
        this.provinces = provinces;
        this.citiesByProvince = citiesByProvince;
        setupPickers(getBodyView());
    }

    @Override
    protected View[] createBodyViews() {
        return new View[]{getLayoutInflater().inflate(R.layout.pw_withdraw_cities_modify, null)};
    }

    @Override
    protected View createTitleView() {
        View headerLayout = getLayoutInflater().inflate(R.layout.comm_bottom_dialog_title_layout, null);
        titleView = (TextView) headerLayout.findViewById(R.id.common_botton_dialog_titleview);
        titleView.setText("选择地区");
        return headerLayout;
    }

    private void setupPickers(View view) {

        // With an empty province list or map nothing below runs, and getSelectedCity keeps
        // returning null.
        if (!CollectionUtils.isEmpty((Collection<?>) provinces) && !CollectionUtils.isEmpty(citiesByProvince)) {
            selectedProvince = provinces.get(0);
            List<PWBankCityInfo> cityInfos = citiesByProvince.get(selectedProvince);
            if (CollectionUtils.isNotEmpty(cityInfos)) {
                selectedCity = cityInfos.get(0);
                selectedCityCode = selectedCity.getCode();
            }

            provinceList = (PickerView) view.findViewById(R.id.ktv_province_list);
            cityList = (BankAddressPickView) view.findViewById(R.id.ktv_city_list);

            provinceList.setData(provinces);
            // The map's own list is passed, so wheel rotations reorder the lists stored in
            // citiesByProvince.
            cityList.setData(citiesByProvince.get(selectedProvince));
            // Moves the first city to the center of the wheel.
            cityList.setSelected(selectedCityCode);
            provinceList.setSelected(selectedProvince);

            provinceList.setOnSelectListener(new PickerView.OnSelectListener() {

                @Override
                public void onSelect(String text) {
                    List<PWBankCityInfo> cities = citiesByProvince.get(text);
                    cityList.setData(cities);
                    // When the new province's list is empty, selectedCity and selectedCityCode
                    // keep the previous province's values.
                    if (CollectionUtils.isNotEmpty(cities)) {
                        selectedCity = cities.get(0);
                        selectedCityCode = cities.get(0).getCode();
                    }
                    cityList.setSelected(selectedCityCode);
                    selectedProvince = text;
                }
            });

            cityList.setOnSelectListener(new BankAddressPickView.OnSelectListener() {

                @Override
                public void onSelect(PWBankCityInfo data) {
                    if (data != null) {
                        selectedCity = data;
                        selectedCityCode = data.getCode();
                    }
                }
            });

        }
    }


    /**
     * Null when setup was skipped or the first province had no cities, until the city wheel
     * reports a choice.
     */
    public PWBankCityInfo getSelectedCity() {
        return selectedCity;
    }


}
