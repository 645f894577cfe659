/*
 * Lets the user pick a car line and then a style for the brand passed in the brand_id and
 * brand_imgurl extras. The left list holds the brand's car lines under an unselectable header, and
 * the right list holds the styles of the selected line. The first reply fills both lists, using
 * the first line's styles. Tapping another line clears the styles and requests that line's styles;
 * onSuccess and onError tell the two kinds of reply apart by method id. Tapping a style stores the
 * brand in preferences, posts a CarTypeEven carrying the brand, line and style ids over EventBus,
 * and opens PartsShopActivity.
 */
package com.cyvafen.autopartsbusiness.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.ui.CommonSuperActivity;
import com.common.util.PreferencesUtils;
import com.common.util.StringUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.adapter.CarBrandAdapter;
import com.cyvafen.autopartsbusiness.adapter.CarStyleAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiAsyncTask;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.CarModelDetailResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.CarModelsResponse;
import com.cyvafen.autopartsbusiness.model.BrandModel;
import com.cyvafen.autopartsbusiness.model.CarStyleModel;
import com.cyvafen.autopartsbusiness.model.CarTypeEven;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CarTypeActivity extends CommonSuperActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ApiRequestListener {

    private LinearLayout ll_back, ll_switch_brand;

    private ListView lv_brand;

    private CarBrandAdapter brandAdapter;

    private CarStyleAdapter styleAdapter;

    private ListView lv_style;

    private List<BrandModel> brandModelArray;

    private List<CarStyleModel> carStyleModelArray;

    private View headView;

    /**
     * car_line_id follows the selected line: the first reply sets it to the first line, each line
     * click sets it to the tapped line, and it is passed on to PartsShopActivity.
     */
    private String car_line_id, brand_id, brand_imgurl;

    private ImageView iv_switch_brand_car_model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_type;
    }

    @Override
    protected void initViews() {

        hideTitleView();

        brand_id = getIntent().getStringExtra("brand_id");

        brand_imgurl = getIntent().getStringExtra("brand_imgurl");

        getData();

        brandModelArray = new ArrayList<>();
        carStyleModelArray = new ArrayList<>();

        iv_switch_brand_car_model = (ImageView) findViewById(R.id.iv_switch_brand_car_model);

        BitmapUtils.getInstance().loadImage(this, iv_switch_brand_car_model, brand_imgurl);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_switch_brand = (LinearLayout) findViewById(R.id.ll_switch_brand);

        lv_brand = (ListView) findViewById(R.id.lv_brand);
        headView = View.inflate(this, R.layout.item_car_models_brand_select_head, null);
        brandAdapter = new CarBrandAdapter(this, brandModelArray);
        // The header is added with isSelectable false, so it takes no item clicks. It is added
        // before setAdapter, which older Android versions require.
        lv_brand.addHeaderView(headView, null, false);
        // Index 0 is highlighted before any data arrives, matching onSuccess, which shows the
        // first line's styles.
        brandAdapter.setSelectItem(0);
        lv_brand.setAdapter(brandAdapter);
        lv_brand.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        lv_style = (ListView) findViewById(R.id.lv_style);
        styleAdapter = new CarStyleAdapter(this, carStyleModelArray);
        lv_style.setAdapter(styleAdapter);

    }

    @Override
    protected void initEvent() {
        ll_back.setOnClickListener(this);
        ll_switch_brand.setOnClickListener(this);
        lv_brand.setOnItemClickListener(this);
        lv_style.setOnItemClickListener(this);
    }

    private void getData() {
        showWaittingDialog();
        BasicRequestOperaction.getInstance().carModelSelect(this, this,
                brand_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_switch_brand: // 更换品牌

                // BrandSelectActivity is opened with no is_publish extra, so a brand tapped there
                // opens a new CarTypeActivity; this one finishes.
                startActivity(new Intent(this, BrandSelectActivity.class));

                finish();

                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent.getId() == R.id.lv_brand) {
            // positions are shifted by one because of the header view
            BrandModel brandModel = brandModelArray.get(position - 1);
            car_line_id = brandModel.getCar_line_id();
            brandAdapter.setSelectItem(position - 1);
            brandAdapter.notifyDataSetChanged();
            // The old line's styles go until the new line's arrive, so none is sent with this line.
            carStyleModelArray.clear();
            styleAdapter.notifyDataSetChanged();
            BasicRequestOperaction.getInstance().carModelSelectData(this,
                    this, brandModel.getCar_line_id());
        } else {
            // The style list has no header, so position indexes carStyleModelArray directly; for
            // example, tapping the third style uses index 2.
            Intent intent = new Intent(this, PartsShopActivity.class);
            // The brand image and id are also stored in preferences under the same keys as the
            // extras.
            PreferencesUtils.put(CarTypeActivity.this, "brand_imgurl", brand_imgurl);
            PreferencesUtils.put(CarTypeActivity.this, "brand_id", brand_id);
            intent.putExtra("brand_imgurl", brand_imgurl);
            intent.putExtra("brand_id", brand_id);
            intent.putExtra("car_line_id", car_line_id);
            intent.putExtra("class_id", carStyleModelArray.get(position).getClass_id());

            CarTypeEven carTypeEven = new CarTypeEven();
            carTypeEven.setClass_id(carStyleModelArray.get(position).getClass_id());
            carTypeEven.setBrand_id(brand_id);
            carTypeEven.setBrand_imgurl(brand_imgurl);
            carTypeEven.setCar_line_id(car_line_id);
            // The same four values reach EventBus subscribers before PartsShopActivity is started.
            EventBus.getDefault().post(carTypeEven);

            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this activity's pending requests through ApiAsyncTask.
        ApiAsyncTask.getInstance().onCancelRequest(this);
    }

    @Override
    public void onSuccess(String method, Object result) {
        // Both kinds of reply arrive here; the method id tells the full line list apart from a
        // single line's styles.
        if (StringUtils.isEquals(method,
                ApiInterfaceTool.API_CarModelSelect.getId())) {
            CarModelsResponse response = (CarModelsResponse) result;
            // The whole line list is replaced, so a repeated reply does not duplicate lines.
            brandModelArray.clear();
            brandModelArray.addAll(response.getData());
            carStyleModelArray.clear();
            // The initial styles are the key list of the first car line. No line leaves both
            // lists empty.
            if (brandModelArray.size() > 0) {
                carStyleModelArray.addAll(brandModelArray.get(0).getKey());
                car_line_id = brandModelArray.get(0).getCar_line_id();
            }
            brandAdapter.notifyDataSetChanged();
            styleAdapter.notifyDataSetChanged();
        } else if (StringUtils.isEquals(method,
                ApiInterfaceTool.API_CarModelSelectDetail.getId())) {
            // Only the style list changes; the line selection and car_line_id were already set on
            // click.
            CarModelDetailResponse response = (CarModelDetailResponse) result;
            carStyleModelArray.clear();
            carStyleModelArray.addAll(response.getData());
            styleAdapter.notifyDataSetChanged();
        }
        // The waiting dialog is dismissed for both kinds of reply and also for any other method
        // id.
        dismissWaittingDialog();
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        // Only a failed style request clears the styles; a failed line-list request leaves both
        // lists as they are.
        if (StringUtils.isEquals(method,
                ApiInterfaceTool.API_CarModelSelectDetail.getId())) {
            carStyleModelArray.clear();
            styleAdapter.notifyDataSetChanged();
        }
        dismissWaittingDialog();
    }

}
