/*
 * A popup with three linked wheels for province, city and district, filled from the area tree in
 * ConfigUtil. updateCities rebuilds the city wheel from the selected province and then calls
 * updateDistricts, which does the same for districts. onChanged runs this cascade when the
 * province or city wheel moves. cityList and districtList always hold the children currently
 * shown, so each wheel index maps straight into them. The finish button reads all three indices
 * and returns names and ids in one callback.
 */
package com.cyvafen.autopartsbusiness.widght;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.CityModel;
import com.cyvafen.autopartsbusiness.model.ProvinceModel;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.widget.OnWheelChangedListener;
import com.cyvafen.autopartsbusiness.widget.WheelView;
import com.cyvafen.autopartsbusiness.widget.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市区弹窗：三个滚轮分别显示省、市、区县，数据取自ConfigUtil中的地区树；
 * 点击完成时回调所选的名称和id
 */
public class CitySelectPopupWindow extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {

    private Context context;
    private WheelView wv_province;
    private WheelView wv_city;
    private WheelView wv_district;
    private List<ProvinceModel> provinceList;
    /**
     * Children of the selected province; city wheel positions index into this list.
     */
    private List<CityModel> cityList;
    private List<CityModel> districtList;
    private OnCitySelectClickCallBackListener callBackListener;

    public CitySelectPopupWindow(Activity context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.h6_city_select_popup, null, false);
        wv_province = (WheelView) view.findViewById(R.id.h6_wv_province);
        wv_city = (WheelView) view.findViewById(R.id.h6_wv_city);
        wv_district = (WheelView) view.findViewById(R.id.h6_wv_district);
        view.findViewById(R.id.h6_city_cancel).setOnClickListener(this);
        view.findViewById(R.id.h6_city_finish).setOnClickListener(this);

        // Read once here; later changes to the tree are not reflected.
        provinceList = ConfigUtil.getInstate().getInitAreasTreeModel().getProvinceList();
        List<String> names = new ArrayList<String>();
        for (ProvinceModel province : provinceList) {
            names.add(province.getAreas_name());
        }
        // Expects at least one province, and every province and city must have at least one child,
        // since the cascade reads index 0 of each level.
        wv_province.setViewAdapter(new AreaWheelAdapter(context, names));
        // Called directly because setViewAdapter does not notify listeners, and the listeners are
        // not yet registered.
        updateCities();
        wv_province.addChangingListener(this);
        wv_city.addChangingListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        // Outside-touch dismissal on older platform versions depends on a background being set.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    public void setCitySelectCallBackListener(OnCitySelectClickCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * 省变化后重建市滚轮（回到第一项），并联动区县
     */
    private void updateCities() {
        // setViewAdapter resets the city wheel to 0, so updateDistricts below reads the first city
        // of the new province.
        cityList = provinceList.get(wv_province.getCurrentItem()).getChild();
        wv_city.setViewAdapter(new AreaWheelAdapter(context, namesOf(cityList)));
        updateDistricts();
    }

    private void updateDistricts() {
        districtList = cityList.get(wv_city.getCurrentItem()).getChild();
        wv_district.setViewAdapter(new AreaWheelAdapter(context, namesOf(districtList)));
    }

    private static List<String> namesOf(List<CityModel> areas) {
        List<String> names = new ArrayList<String>();
        for (CityModel area : areas) {
            names.add(area.getAreas_name());
        }
        return names;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the province and city wheels are registered; district changes need no cascade.
        if (wheel == wv_province) {
            updateCities();
        } else if (wheel == wv_city) {
            updateDistricts();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel, and finish without a listener, only dismiss.
        if (v.getId() == R.id.h6_city_finish && callBackListener != null) {
            ProvinceModel province = provinceList.get(wv_province.getCurrentItem());
            CityModel city = cityList.get(wv_city.getCurrentItem());
            CityModel district = districtList.get(wv_district.getCurrentItem());
            callBackListener.OnFinishClickButton(v, province.getAreas_name(), city.getAreas_name(), district.getAreas_name(),
                    province.getAreas_id(), city.getAreas_id(), district.getAreas_id());
        }
        dismiss();
    }

    /**
     * 完成选择的回调：省、市、区县名称，然后是它们的id
     */
    public interface OnCitySelectClickCallBackListener {
        void OnFinishClickButton(View v, String address_area_id1_name, String address_area_id2_name, String address_area_id3_name,
                                 String address_area_id1, String address_area_id2, String address_area_id3);
    }

    /**
     * 地区名称滚轮适配器，数据不变，故不保留观察者
     */
    private static class AreaWheelAdapter implements WheelViewAdapter {
        private Context context;
        private List<String> names;

        AreaWheelAdapter(Context context, List<String> names) {
            this.context = context;
            this.names = names;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Reuses getEmptyItem to obtain the view, so the row layout's root must be a TextView.
            TextView item = (TextView) getEmptyItem(convertView, parent);
            item.setText(names.get(index));
            return item;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.h6_item_wheel, parent, false);
            }
            ((TextView) convertView).setText("");
            return convertView;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public int getItemsCount() {
            return names.size();
        }
    }
}
