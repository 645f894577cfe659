/*
 * Filter bar for the parts shop. Every tap, including taps on options inside the city and type
 * popups, goes through onClick. The three dropdowns are built on first use, reused afterwards and
 * shown under the bar, and the mask callback switches on at show and off at dismiss. The parts
 * dropdown is built only after the category request succeeds in onSuccess. Sort taps are counted,
 * and the parity of the count sets the arrow. Choices go to the page through the item or click
 * callback, always after the open dropdowns are dismissed.
 */
package com.cyvafen.autopartsbusiness.widght;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.adapter.PartsDetailAdapter;
import com.cyvafen.autopartsbusiness.adapter.PartsGroupAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.GoodsCategoryResponse;
import com.cyvafen.autopartsbusiness.model.CityModel;
import com.cyvafen.autopartsbusiness.model.GoodsCategoryModel;
import com.cyvafen.autopartsbusiness.model.GoodsSecondLevelCategoryModel;
import com.cyvafen.autopartsbusiness.model.ProvinceModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 配件商店的筛选栏：配件（分类下拉）、城市（发货地下拉）、筛选（配件类型下拉）、价格和销量排序。
 * 下拉弹出时通过OnShowMaskListener显示遮罩，选择结果通过另两个回调交给页面
 */
public class CustomShopConditionView extends LinearLayout implements View.OnClickListener, ApiRequestListener {

    private Context context;
    private TextView tv_price_order;
    private TextView tv_sales_order;

    /**
     * Stays null until categories arrive; onClick uses null to decide whether to request them.
     */
    private SelectPartsPopWindow partsPopWindow;
    private PopupWindow cityPopWindow;
    private PopupWindow typePopWindow;

    private List<GoodsCategoryModel> groupList = new ArrayList<GoodsCategoryModel>();
    /**
     * Backs the second-level adapter. It is refilled in place so the adapter keeps the same list.
     */
    private List<GoodsSecondLevelCategoryModel> childList = new ArrayList<GoodsSecondLevelCategoryModel>();
    /**
     * Filled in the same loop and order as the grid's names, so a grid position indexes this list.
     */
    private List<CityModel> cityList = new ArrayList<CityModel>();

    /**
     * Never reset; a count of 1 means ascending, 2 descending, 3 ascending again.
     */
    private int priceCount = 0;
    private int salesCount = 0;

    private OnShowMaskListener showMaskListener;
    private OnItemClickCallBackListener itemCallBackListener;
    private OnClickCallBackListener callBackListener;

    public CustomShopConditionView(Context context) {
        super(context);
        init(context);
    }

    public CustomShopConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        // Inflated with attachToRoot true, so the layout's children become children of this bar.
        LayoutInflater.from(context).inflate(R.layout.h6_shop_condition, this, true);
        tv_price_order = (TextView) findViewById(R.id.h6_tv_price_order);
        tv_sales_order = (TextView) findViewById(R.id.h6_tv_sales_order);
        findViewById(R.id.tv_parts_select).setOnClickListener(this);
        findViewById(R.id.tv_send_city).setOnClickListener(this);
        findViewById(R.id.tv_parts_classify).setOnClickListener(this);
        findViewById(R.id.price_layout).setOnClickListener(this);
        findViewById(R.id.sales_volume_layout).setOnClickListener(this);
    }

    public void setShowMaskListener(OnShowMaskListener showMaskListener) {
        this.showMaskListener = showMaskListener;
    }

    public void setItemCallBackListener(OnItemClickCallBackListener itemCallBackListener) {
        this.itemCallBackListener = itemCallBackListener;
    }

    public void setCallBackListener(OnClickCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_parts_select:
                // 分类首次使用时向服务器请求，返回后再弹出
                if (partsPopWindow == null) {
                    // Each tap before a reply sends another request. onSuccess builds the popup
                    // only while it is still null.
                    BasicRequestOperaction.getInstance().moreActivityGetGoodsCategory(context, this, "1", "1");
                } else {
                    showPopWindow(partsPopWindow);
                }
                break;
            case R.id.tv_send_city:
                if (cityPopWindow == null) {
                    initCityPopWindow();
                }
                showPopWindow(cityPopWindow);
                break;
            case R.id.tv_parts_classify:
                if (typePopWindow == null) {
                    initTypePopWindow();
                }
                showPopWindow(typePopWindow);
                break;
            case R.id.price_layout:
                // 奇数次升序，偶数次降序
                priceCount++;
                // Count 1 shows ↑ and count 2 shows ↓. The raw count is passed on so the page can
                // apply the same rule.
                tv_price_order.setText(priceCount % 2 == 1 ? "↑" : "↓");
                onClickButton(v, priceCount);
                break;
            case R.id.sales_volume_layout:
                salesCount++;
                tv_sales_order.setText(salesCount % 2 == 1 ? "↑" : "↓");
                onClickButton(v, salesCount);
                break;
            // 下拉中的选项：城市的全国、就近发货，以及各配件类型
            default:
                // Covers the city options "nationwide" and "nearby" and the five type options.
                // Each is reported with count 0 and identified by its view.
                dismissPopWindows();
                onClickButton(v, 0);
                break;
        }
    }

    private void onClickButton(View v, int count) {
        if (callBackListener != null) {
            callBackListener.OnClickButton(v, count);
        }
    }

    /**
     * Dismisses first, which also clears the mask through the dismiss listener.
     */
    private void onItemCallBack(View v, String parts_class_id, String parts_class_name, String areas_id, String areas_name, String tag) {
        dismissPopWindows();
        if (itemCallBackListener != null) {
            itemCallBackListener.onPartsItemClick(v, parts_class_id, parts_class_name, areas_id, areas_name, tag);
        }
    }

    private void showPopWindow(PopupWindow popupWindow) {
        // Set again before every show so that any dismissal, including an outside tap, hides the
        // mask.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (showMaskListener != null) {
                    showMaskListener.showMaskListener(false);
                }
            }
        });
        // Anchored below this bar.
        popupWindow.showAsDropDown(this);
        if (showMaskListener != null) {
            showMaskListener.showMaskListener(true);
        }
    }

    private void dismissPopWindows() {
        if (partsPopWindow != null) {
            partsPopWindow.dismiss();
        }
        if (cityPopWindow != null) {
            cityPopWindow.dismiss();
        }
        if (typePopWindow != null) {
            typePopWindow.dismiss();
        }
    }

    /**
     * Full width, content height. Focusable and touchable outside, so a tap outside closes it.
     */
    private PopupWindow newPopWindow(View contentView) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        return popupWindow;
    }

    /**
     * 配件分类：左边一级分类（首行"不限"），右边所选一级分类的二级分类
     */
    private void initPartsPopWindow() {
        partsPopWindow = new SelectPartsPopWindow(context, 0);
        final ListView groupListView = partsPopWindow.getGroupList();
        final ListView childListView = (ListView) partsPopWindow.getContentView().findViewById(R.id.detailList);
        partsPopWindow.setGroupData(groupList);
        // setGroupData也给二级列表加了同一个"不限"头部，而一个View只能属于一个列表
        if (childListView.getHeaderViewsCount() > 0) {
            childListView.removeHeaderView(groupListView.getAdapter().getView(0, null, groupListView));
        }
        // Starts by showing the first group's children. groupList is non-empty here because
        // onSuccess checks it before calling.
        childList.addAll(groupList.get(0).getKey());
        final PartsDetailAdapter childAdapter = new PartsDetailAdapter(context, childList);
        childListView.setAdapter(childAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "不限" header; it is reported with a null class id and name.
                if (position == 0) {
                    onItemCallBack(view, null, null, null, null, "PARTS_CLASS");
                    return;
                }
                PartsGroupAdapter groupAdapter = partsPopWindow.getGroupAdapter();
                // The header shifts adapter positions by one, so group index = position - 1.
                groupAdapter.setSelectItem(position - 1);
                groupAdapter.notifyDataSetChanged();
                // Cleared and refilled rather than replaced, so childAdapter, which holds this
                // list, sees the change on notify.
                childList.clear();
                childList.addAll(groupList.get(position - 1).getKey());
                childAdapter.notifyDataSetChanged();
            }
        });
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsSecondLevelCategoryModel model = childList.get(position);
                onItemCallBack(view, model.getParts_class_id(), model.getParts_class_name(), null, null, "PARTS_CLASS");
            }
        });
    }

    /**
     * 发货地：全国、就近发货，以及地区树中的所有城市
     */
    private void initCityPopWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.h6_condition_city, null, false);
        // Both options are handled by the default branch of onClick.
        view.findViewById(R.id.select_province).setOnClickListener(this);
        view.findViewById(R.id.ll_select_this).setOnClickListener(this);
        List<String> names = new ArrayList<String>();
        // Flattens every city of every province into one grid, in tree order.
        for (ProvinceModel province : ConfigUtil.getInstate().getInitAreasTreeModel().getProvinceList()) {
            for (CityModel city : province.getChild()) {
                cityList.add(city);
                names.add(city.getAreas_name());
            }
        }
        HotCityGridView gv_select_city = (HotCityGridView) view.findViewById(R.id.gv_select_city);
        gv_select_city.setAdapter(new ArrayAdapter<String>(context, R.layout.h6_item_city, names));
        gv_select_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityModel city = cityList.get(position);
                onItemCallBack(view, null, null, city.getAreas_id(), city.getAreas_name(), "CITY_SELECT");
            }
        });
        cityPopWindow = newPopWindow(view);
    }

    /**
     * 配件类型：不限、原厂件、品牌件、二手件、4S专用件
     */
    private void initTypePopWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.h6_condition_type, null, false);
        // All five options go to the default branch of onClick, which dismisses and reports count
        // 0.
        view.findViewById(R.id.tv_no_limit).setOnClickListener(this);
        view.findViewById(R.id.tv_original_parts).setOnClickListener(this);
        view.findViewById(R.id.tv_brand_parts).setOnClickListener(this);
        view.findViewById(R.id.tv_second_hand).setOnClickListener(this);
        view.findViewById(R.id.tv_four_s_part).setOnClickListener(this);
        typePopWindow = newPopWindow(view);
    }

    @Override
    public void onSuccess(String method, Object result) {
        // Only the category request is handled; any other method name is ignored.
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_MoreActivityGetGoodsCategory.getId())) {
            GoodsCategoryResponse response = (GoodsCategoryResponse) result;
            groupList.clear();
            groupList.addAll(response.getData());
            // The popup is built and shown only on the first non-empty reply. Later replies only
            // refill groupList.
            if (groupList.size() > 0 && partsPopWindow == null) {
                initPartsPopWindow();
                showPopWindow(partsPopWindow);
            }
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        // Shows the server's message for any failure, including a failed category request.
        ToastUtils.show(context, message);
    }

    /**
     * 下拉弹出、收起时显示、隐藏遮罩
     */
    public interface OnShowMaskListener {
        void showMaskListener(boolean isShow);
    }

    /**
     * 配件、城市选项的回调，tag为"PARTS_CLASS"或"CITY_SELECT"
     */
    public interface OnItemClickCallBackListener {
        void onPartsItemClick(View v, String parts_class_id, String parts_class_name, String areas_id, String areas_name, String tag);
    }

    /**
     * 价格、销量排序（count为点击次数）以及城市、配件类型选项的点击回调
     */
    public interface OnClickCallBackListener {
        /**
         * count is 0 for the city and type options.
         */
        void OnClickButton(View v, int count);
    }
}
