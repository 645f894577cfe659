/*
 * Lets the user pick car models in two linked lists: BrandModel entries on the left and
 * CarStyleModel entries on the right. getData requests the left list for the brand_id passed in
 * the intent. onSuccess fills that list and shows the first entry's models. Tapping another entry
 * requests its models, which replace the right-hand list. Back collects the selected models from
 * styleAdapter and posts them with brand_id on EventBus before closing down to the root activity.
 */
package com.cyvafen.autopartsbusiness.activity.publish;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.ui.CommonSuperActivity;
import com.common.util.ActivitysManager;
import com.common.util.StringUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.search.BrandSelectActivity;
import com.cyvafen.autopartsbusiness.adapter.CarBrandAdapter;
import com.cyvafen.autopartsbusiness.adapter.PublishCarStyleAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiAsyncTask;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.CarModelDetailResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.CarModelsResponse;
import com.cyvafen.autopartsbusiness.model.BrandModel;
import com.cyvafen.autopartsbusiness.model.CarStyleModel;
import com.cyvafen.autopartsbusiness.model.EvenBusModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Title: SelectCarTypeActivity
 * <p/>
 * Description : 配件型号选择
 */
public class SelectCarTypeActivity extends CommonSuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiRequestListener {
    /** 返回 添加选好的车型*/
    private LinearLayout ll_back;
    /** 切换品牌(跳转到品牌选择界面) */
    private LinearLayout ll_switch_brand;
    /** 品牌选项Adapter */
    private CarBrandAdapter brandAdapter;
    /** 车型选项Adapter */
    private PublishCarStyleAdapter styleAdapter;
    /** 品牌选项的源数据 */
    private List<BrandModel> brandModelArray;
    /** 车型选项的源数据 */
    private List<CarStyleModel> carStyleModelArray;
    /** 品牌选项listView */
    private ListView lv_brand;
    /** 车型选项的listView */
    private ListView lv_style;
    /** 品牌logo */
    private String brand_imgurl;
    /** 品牌选项顶部 */
    private View headView;
    /** 切换品牌的Imageview */
    private ImageView iv_switch_brand_car_model;
    /**
     * Read from the intent, used for the first request, and sent back with the chosen models in
     * the EventBus message.
     */
    private String brand_id;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_type;
    }

    @Override
    protected void initViews() {
        hideTitleView();
        // When an extra is absent, getStringExtra leaves brand_id or brand_imgurl as null.
        brand_id = getIntent().getStringExtra("brand_id");
        brand_imgurl = getIntent().getStringExtra("brand_imgurl");
        getData();
        brandModelArray = new ArrayList<>();
        carStyleModelArray = new ArrayList<>();

        iv_switch_brand_car_model = (ImageView) findViewById(R.id.iv_switch_brand_car_model);//导航栏中间
        BitmapUtils.getInstance().loadImage(this, iv_switch_brand_car_model, brand_imgurl);
        //上一页
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        ll_switch_brand = (LinearLayout) findViewById(R.id.ll_switch_brand);
        //品牌选项的listView
        lv_brand = (ListView) findViewById(R.id.lv_brand);
        headView = View.inflate(this, R.layout.item_car_models_brand_select_head, null);
        brandAdapter = new CarBrandAdapter(this, brandModelArray);
        // The header is added as not selectable, which shifts list positions by one: position 1 is
        // brandModelArray index 0.
        lv_brand.addHeaderView(headView, null, false);
        // Index 0 matches the default in onSuccess, where the first entry's models are shown.
        brandAdapter.setSelectItem(0);
        lv_brand.setAdapter(brandAdapter);
        lv_brand.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //车型选项的listView
        lv_style = (ListView) findViewById(R.id.lv_style);
        styleAdapter = new PublishCarStyleAdapter(this, carStyleModelArray);
        lv_style.setAdapter(styleAdapter);

    }

    @Override
    protected void initEvent() {
        ll_back.setOnClickListener(this);
        ll_switch_brand.setOnClickListener(this);
        lv_brand.setOnItemClickListener(this);
        // lv_style is registered too, but onItemClick handles only lv_brand, so taps on models
        // match no case there.
        lv_style.setOnItemClickListener(this);
    }

    private void getData() {
        showWaittingDialog();
        BasicRequestOperaction.getInstance().carModelSelect(this,this,brand_id);//品牌选项数据请求接口
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //上一页
            case R.id.ll_back:
                // addSelectList runs first to gather the checked models, as its comment says, and
                // transportValuesMethod then returns the list that is posted.
                styleAdapter.addSelectList();//获取选中车型
                List<CarStyleModel> carStyleModels = styleAdapter.transportValuesMethod();
                //发送消息总线
                EventBus.getDefault().post(new EvenBusModel(carStyleModels,brand_id));
                // The event is posted before the activities are closed.
                ActivitysManager.getInstance().closeAllExceptRoot(getClass());
                break;
            //切换品牌(跳转)
            case R.id.ll_switch_brand:
                // The extra is_publish set to "isPublish" goes to BrandSelectActivity, and this
                // screen stays open underneath it.
                startActivity(new Intent(this,BrandSelectActivity.class).putExtra("is_publish", "isPublish"));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (parent.getId()) {
                        //品牌选项  选中 车型列表
                        case R.id.lv_brand:
                            // Selections on the current models are gathered before the list is
                            // replaced with the new entry's models.
                            styleAdapter.addSelectList();//获取选中车型
                            //列表有头部视图, 位置减一
                            BrandModel brandModel = brandModelArray.get(position-1);
                            brandAdapter.setSelectItem(position - 1);//标记选中项
                            brandAdapter.notifyDataSetChanged();
                            styleAdapter.notifyDataSetChanged();
                            //获取 品牌子列表车型
                            BasicRequestOperaction.getInstance().carModelSelectData(this,this,brandModel.getCar_line_id());
                            break;
                    }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests made with this activity are cancelled when it is destroyed.
        ApiAsyncTask.getInstance().onCancelRequest(this);
    }

    @Override
    public void onSuccess(String method, Object result) {
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_CarModelSelect.getId())) {
            CarModelsResponse carModelsResponse = (CarModelsResponse) result;
            // Both lists are cleared before filling, so a repeated response replaces their
            // contents rather than adding to them.
            brandModelArray.clear();
            brandModelArray.addAll(carModelsResponse.getData());
            carStyleModelArray.clear();
            // An empty response leaves the model list empty instead of reading index 0.
            if (!brandModelArray.isEmpty()) {
                carStyleModelArray.addAll(brandModelArray.get(0).getKey());//默认选第一项
            }
            brandAdapter.notifyDataSetChanged();
            styleAdapter.notifyDataSetChanged();
        } else if (StringUtils.isEquals(method, ApiInterfaceTool.API_CarModelSelectDetail.getId())) {
            CarModelDetailResponse carModelDetailResponse = (CarModelDetailResponse) result;
            carStyleModelArray.clear();
            carStyleModelArray.addAll(carModelDetailResponse.getData());
            styleAdapter.notifyDataSetChanged();
        }
        // The dialog is dismissed after either response type, including the model request that
        // never showed it.
        dismissWaittingDialog();
    }

    @Override
    public void onError(String method, int statusCode, String error) {
        // A failure only closes the dialog; the lists keep their previous contents and no message
        // is shown.
        dismissWaittingDialog();
    }

}
