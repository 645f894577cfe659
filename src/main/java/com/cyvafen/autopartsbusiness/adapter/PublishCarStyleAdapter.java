/*
 * Lists car models grouped by model year, each row with a checkbox, picture, name and sales
 * status. The first row of each year also shows a year header with a select-all button. Checking a
 * box sets the model's is_check flag and stores the model in selectMap under its row position as a
 * string. Select-all checks every model of that year unless all are already checked, in which case
 * it unchecks them all. addSelectList copies the selected models into suitCarList without
 * duplicates, and transportValuesMethod returns that list. Headers compare only neighbouring rows,
 * so the models should arrive sorted by year.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.StringUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.CarStyleModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishCarStyleAdapter extends BaseAdapter {
    private Context context;
    private List<CarStyleModel> carStyleModels;
    private boolean isClick;
    /**
     * Set during a select-all click when any model of that year is unchecked, and reset to false
     * in both branches before the click finishes.
     */
    private boolean isNeedAllSelect;
    private List<String> splitData = new ArrayList<>();
    /**
     * Accumulates selections over every addSelectList call. Nothing here removes models from it,
     * so a model unchecked later stays in the list.
     */
    private List<CarStyleModel> suitCarList = new ArrayList<>();
    /**
     * Keyed by row position as a string, so checking the same row twice replaces its entry rather
     * than adding a second one.
     */
    private HashMap<String, CarStyleModel> selectMap = new HashMap<>();
    /**
     * Leaves the context and the list null, so the adapter reports no rows.
     */
    public PublishCarStyleAdapter() {

    }
    public PublishCarStyleAdapter(Context context, List<CarStyleModel> carStyleModels) {
        this.context = context;
        this.carStyleModels = carStyleModels;
    }


    @Override
    public int getCount() {
        return carStyleModels == null ? 0 : carStyleModels.size();
    }

    @Override
    public Object getItem(int position) {
        return carStyleModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<CarStyleModel> transportValuesMethod(){
        // Returns the live list, not a copy, so the caller sees later additions.
        return suitCarList;
    }
    /**
     * Duplicates are judged by List.contains, which uses CarStyleModel.equals. New entries are
     * appended in HashMap iteration order, which is unordered.
     */
    public void addSelectList(){
            Iterator<Map.Entry<String, CarStyleModel>> iter = selectMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, CarStyleModel> entry = iter.next();
                CarStyleModel carStyleModel = entry.getValue();
                if (!suitCarList.contains(carStyleModel)){
                    suitCarList.add(carStyleModel);
                }
            }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int index = position;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_style_car_models, parent, false);
        }
        ImageView iv_style_car_models = ViewHolder.get(convertView, R.id.iv_style_car_models_publish);
        TextView tv_style_car_models_detail = ViewHolder.get(convertView, R.id.tv_style_car_models_detail_publish);
        TextView tv_style_car_models_more = ViewHolder.get(convertView, R.id.tv_style_car_models_more_publish);
        Button btn_all_select = ViewHolder.get(convertView, R.id.btn_all_select);
        //选择车型
        final CheckBox checkBox = ViewHolder.get(convertView, R.id.cb_car_style_select);
        // The listener is replaced before setChecked below on purpose. Otherwise restoring a
        // recycled row's state would fire the previous position's listener and change that other
        // model's flag and map entry.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    carStyleModels.get(index).setIs_check(true);
                    selectMap.put(String.valueOf(index),carStyleModels.get(index));
                }else {
                    carStyleModels.get(index).setIs_check(false);
                    selectMap.remove(String.valueOf(index));
                }
            }
        });
        TextView tv_need_title = ViewHolder.get(convertView, R.id.tv_need_title_publish);
        // Setting the box to the model's own flag fires the new listener. That rewrites the same
        // flag and the same map entry, so the map stays consistent with the models.
        if(carStyleModels.get(position).is_check()){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        if (carStyleModels.size() > 0) {
            //暂无车型图片暂时使用的默认图
            if (StringUtils.isEmpty(carStyleModels.get(position).getClass_imgurl())) {
                iv_style_car_models.setImageResource(R.mipmap.car_models_select_m);
            } else {
                //加载车款图片
                BitmapUtils.getInstance().loadFilletRectangle(context, iv_style_car_models,
                        carStyleModels.get(position).getClass_imgurl(),
                        R.mipmap.car_models_select_m, 10);
            }
            tv_style_car_models_detail.setText(carStyleModels.get(position).getClass_name());
            tv_style_car_models_more.setText(carStyleModels.get(position).getClass_sales_status());
        }

        /**
         * 判断是否需要显示小标题
         * */
        if (needTitle(position)) {
            //设置标题
            tv_need_title.setText(carStyleModels.get(position).getClass_model_year());
            tv_need_title.getPaint().setFakeBoldText(true);
            ViewHolder.get(convertView, R.id.need_title_publish).setVisibility(View.VISIBLE);
            // The listener captures this header's position, so its year decides which models the
            // button toggles.
            btn_all_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//全选与反选
                    List<CarStyleModel> sameYearsList = new ArrayList<CarStyleModel>();
                    int i = 0;
                    // Collects every model whose year equals the header's year, from anywhere in
                    // the list.
                    for (i = 0; i < carStyleModels.size(); i++) {
                        if (StringUtils.isEquals(carStyleModels.get(i).getClass_model_year(), carStyleModels.get(position).getClass_model_year())) {
                            sameYearsList.add(carStyleModels.get(i));
                        }
                    }
                    // Any unchecked model makes the click select all. For example, in a year of
                    // three models with two checked, the click checks all three, and the next
                    // click unchecks all three.
                    for (int j = 0; j < sameYearsList.size(); j++) {
                        if (!sameYearsList.get(j).is_check()) {
                            isNeedAllSelect = true;
                            break;
                        }
                    }
                    if (isNeedAllSelect) {
                        isNeedAllSelect = false;
                        for (i = 0; i < carStyleModels.size(); i++) {
                            if (StringUtils.isEquals(carStyleModels.get(i).getClass_model_year(), carStyleModels.get(position).getClass_model_year())) {
                                if (!carStyleModels.get(i).is_check()) {
                                    carStyleModels.get(i).setIs_check(true);
                                    // The key is the model's row position, the same key the
                                    // checkbox listener uses, so later single toggles find this
                                    // entry.
                                    selectMap.put(String.valueOf(i),carStyleModels.get(i));
                                }
                            }
                        }
                    } else {
                        isNeedAllSelect = false;
                        for (i = 0; i < carStyleModels.size(); i++) {
                            if (StringUtils.isEquals(carStyleModels.get(i).getClass_model_year(), carStyleModels.get(position).getClass_model_year())) {
                                if (carStyleModels.get(i).is_check()) {
                                    carStyleModels.get(i).setIs_check(false);
                                    selectMap.remove(String.valueOf(i));
                                }
                            }
                        }
                    }
                    // A redraw is needed because models in other rows changed and their checkboxes
                    // must show the new flags.
                    notifyDataSetChanged();
                }
            });
        } else {//不需要则隐藏
            // Only the header is hidden. A recycled row keeps any select-all listener it had, but
            // that listener cannot be reached while the header is gone.
            ViewHolder.get(convertView, R.id.need_title_publish).setVisibility(View.GONE);
        }
        checkBox.setChecked(carStyleModels.get(position).is_check());
        return convertView;
    }
    /**
     * 判断当前的车款是否为同一年款的第一款车，如果是则显示年款标题
     */
    private boolean needTitle(int position) {
        if (position == 0) { // 首行，一定为true
            return true;
        }
        if (position < 0) {
            return false;
        }
        CarStyleModel curGoods = (CarStyleModel) getItem(position);
        CarStyleModel preGoods = (CarStyleModel) getItem(position - 1);

        if (curGoods == null || preGoods == null) {
            return false;
        } else {
            String currentTitle = curGoods.getClass_model_year();
            String preTitle = preGoods.getClass_model_year();
            // 字符串为null ，返回值为false
            if (preTitle == null || currentTitle == null) {
                return false;
            }
            if (currentTitle.equals(preTitle)) { // 相等，不显示
                return false;
            } else {
                return true;
            }
        }
    }
}
