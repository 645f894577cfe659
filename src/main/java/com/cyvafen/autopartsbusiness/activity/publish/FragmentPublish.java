/*
 * Lets a seller fill in a goods form (name, category, vehicle classes, OEM code, price, stock,
 * style, acceptance time, guarantee, description and up to four images) and send it through
 * BasicRequestOperaction.publishEditGoods, either as new goods or as an edit when goods_id is set.
 * initViews binds the views, registers with EventBus for vehicle-class selections, requests the
 * category tree and builds the image banner; initEvent then wires the listeners to those views.
 * lazyLoad applies what the static setData or isInSale stored beforehand. Picked or captured
 * images are downsampled and saved as JPEG files into filesArray for upload, with a display entry
 * in bannerArray. Server responses return to onSuccess and onError, which close the waiting dialog
 * and, after a publish, reset the form through initEmptyView.
 */
package com.cyvafen.autopartsbusiness.activity.publish;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ui.CommonSuperFragment;
import com.common.util.PermissionUtil;
import com.common.util.PreferencesUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.search.BrandSelectActivity;
import com.cyvafen.autopartsbusiness.adapter.PartsDetailAdapter;
import com.cyvafen.autopartsbusiness.adapter.PartsGroupAdapter;
import com.cyvafen.autopartsbusiness.adapter.PopInspectionAdapter;
import com.cyvafen.autopartsbusiness.adapter.PopPartsStyleAdapter;
import com.cyvafen.autopartsbusiness.adapter.PublishBinnerAdapter;
import com.cyvafen.autopartsbusiness.adapter.PublishSuitAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.GoodsCategoryResponse;
import com.cyvafen.autopartsbusiness.model.AlreadyPublishGoodsConverUrlModel;
import com.cyvafen.autopartsbusiness.model.AlreadyPublishGoodsModel;
import com.cyvafen.autopartsbusiness.model.CarStyleModel;
import com.cyvafen.autopartsbusiness.model.EvenBusModel;
import com.cyvafen.autopartsbusiness.model.GoodsCategoryModel;
import com.cyvafen.autopartsbusiness.model.GoodsSecondLevelCategoryModel;
import com.cyvafen.autopartsbusiness.model.InitializeClassify;
import com.cyvafen.autopartsbusiness.model.InitializeGuarantee;
import com.cyvafen.autopartsbusiness.model.InitializeUserModel;
import com.cyvafen.autopartsbusiness.model.PublishImageModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.ConstantUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.widght.ColorSelectGridView;
import com.cyvafen.autopartsbusiness.widght.PublishSelectPartsPop;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:商品详情编辑发布
 */
public class FragmentPublish extends CommonSuperFragment implements View.OnClickListener, AdapterView.OnItemClickListener
        , ApiRequestListener, RadioGroup.OnCheckedChangeListener, PublishSuitAdapter.OnBtnClickListener {
    private LinearLayout activity_top_right_layout;//已发布
    private FrameLayout publish_close_remind_layout;//发布提示
    private ImageView publish_close_remind_image;//关闭发布提示
    private EditText deit_parts_name;//配件名称
    private RelativeLayout rl_parts_class;//配件分类
    private RelativeLayout rl_applicable_models;//适用车型
    private EditText edit_parts_number;//配件编号
    private EditText edit_price;//价格
    private EditText edit_stoke;//配件库存
    private ColorSelectGridView suitGridView;//已订选择车系集合

    private RollPagerView shopRollViewPager;//自定义广告轮播控件
    private PublishBinnerAdapter publishBinnerAdapter;//广告轮播适配器
    private ImageView addBinnerImageMiddle, addBinnerImageBootom, deleteBinnerImageRight;//添加删除
    /**
     * Display list for the banner. After setView it starts with the server images (key and URL),
     * and local images (File) are appended after them; removal in setImageShow relies on this
     * order.
     */
    private ArrayList<PublishImageModel> bannerArray;//商品发布图片
    private RelativeLayout rl_select_parts;//配件样式
    private RelativeLayout rl_suit_vehicleclass;//已略车系
    private TextView select_tytle_tv;//配件样式文字
    private RelativeLayout rl_select_days;//选择验收时间
    private TextView select_time_tv;//选择验收时间文字
    private RadioGroup after_sale_rg;//质保
    private RadioButton is_guaranteed_rb;//是
    private RadioButton no_guaranteed_rb;//否
    private LinearLayout linear_is_guaranteed;//质保是否显示控件
    private LinearLayout rl_guaranteed_month;//质保月份
    private TextView guaranteed_month_tv;//保质期文字
    private EditText ed_kilometre_count;//保质里程
    private EditText goods_describe;//商品描述
    private Button btn_confirm_publish;//确定发布
    private TextView tv_parts_name;//配件分类名称
    /**
     * Both list views are taken from the category popup each time onShowPartsView builds a new
     * one; onItemClick tells them apart by view id.
     */
    private ListView groupListView;
    private ListView childListView;
    private TextView tv_explain;//标注

    private PublishSelectPartsPop partsPopWindow;//配件分类

    /**
     * Filled by the category response in onSuccess. childList is the same instance handed to
     * childAdapter, so it is cleared and refilled in place instead of being replaced.
     */
    private List<GoodsCategoryModel> groupList;
    private List<GoodsSecondLevelCategoryModel> childList;
    private PartsGroupAdapter groupAdapter;
    private PartsDetailAdapter childAdapter;
    /**
     * Each popup is created on first use and then kept; later calls only reapply its flags and
     * show it again.
     */
    private PopupWindow partsStyleWindow = null;//选择配件样式
    private PopupWindow inspectionTimeWindow = null;//选择验收时间
    private PopupWindow selectMonthWindow = null;//选择保质期

    private List<InitializeGuarantee> checkDateList;//验收时间
    private List<InitializeClassify> classifyList;//配件样式
    private InitializeUserModel initializeUserModel;//验收时间及保质期
    private AlertDialog mShowDialog;
    private List<InitializeGuarantee> guaranteeList; //保质期
    private UserModel userModel;
    private PublishSuitAdapter suitAdapter;
    private List<CarStyleModel> suitCarList;//已选车系集合


    /**
     * Static, so the flags outlive fragment instances: setData and isInSale set them from other
     * screens, and lazyLoad consumes and resets them.
     */
    private static boolean isFromEdit = false;//是否编辑
    private static boolean isInSaleFragment = false;//是否在售商品编辑
    /**
     * Request values kept between the selectors and the submit. is_guaranteed starts at "0" to
     * match the "no" radio button that initEvent checks before its listener is attached.
     */
    private String seller_token, seller_id, goods_id, goods_name, parts_class_id, brand_id,
            suit_vehicleclass_list, oem_code, shop_price, store_count, goods_type, acceptance_time,
            is_guaranteed = "0", guaranteed_date, guaranteed_km, goods_content, time, sign;
    /**
     * Goods handed in by setData and applied by setView in lazyLoad when isFromEdit is set.
     */
    private static AlreadyPublishGoodsModel publishGoodsModel;


    private String parts_name;
    /**
     * Last position clicked in either category list.
     */
    private int index;

    /**
     * Local image files to upload. Only images picked on this screen go here; server images from
     * an edit are never in it.
     */
    private ArrayList<File> filesArray;
    private File[] image;
    private Uri photoUri;
    private File tempFile;
    private String filePath;
    /**
     * Number of server images at the front of bannerArray. A banner position minus this value
     * gives the matching filesArray index: with two server images and one local image, position 2
     * maps to filesArray index 0.
     */
    private int removeSize;

    @Override
    public int getLayoutContId() {
        return R.layout.fragment_publish;
    }

    /**
     * Values for clickBtnFlag. setImageShow branches on the flag, so it must be set before the
     * photo dialog opens or before a delete.
     */
    private static final int CLICK_ADD_MIDDLE_BTN = 1;
    private static final int CLICK_ADD_BOTTOM_BTN = 2;
    private static final int CLICK_DELETE_RIGHT_BTN = 3;
    private int clickBtnFlag = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The logged-in seller from the ConfigUtil singleton. It is used later for id, token,
        // seller type, 4s flag and goods styles.
        userModel = ConfigUtil.getInstate().getUserModel();

        activity_top_right_layout = (LinearLayout) view.findViewById(R.id.activity_top_right_layout);
        publish_close_remind_layout = (FrameLayout) view.findViewById(R.id.publish_close_remind_layout);
        publish_close_remind_image = (ImageView) view.findViewById(R.id.publish_close_remind_image);
        deit_parts_name = (EditText) view.findViewById(R.id.deit_parts_name);
        rl_parts_class = (RelativeLayout) view.findViewById(R.id.rl_parts_class);
        rl_applicable_models = (RelativeLayout) view.findViewById(R.id.rl_applicable_models);
        edit_parts_number = (EditText) view.findViewById(R.id.edit_parts_number);
        edit_price = (EditText) view.findViewById(R.id.edit_price);
        edit_stoke = (EditText) view.findViewById(R.id.edit_stoke);
        rl_select_parts = (RelativeLayout) view.findViewById(R.id.rl_select_parts);
        select_tytle_tv = (TextView) view.findViewById(R.id.select_tytle_tv);
        rl_suit_vehicleclass = (RelativeLayout) view.findViewById(R.id.rl_suit_vehicleclass);

        suitGridView = (ColorSelectGridView) view.findViewById(R.id.suit_vehicleclass_gridview);
        suitCarList = new ArrayList<>();
        // The adapter shares suitCarList, so every change to the list needs notifyDataSetChanged.
        suitAdapter = new PublishSuitAdapter(getActivity(), suitGridView, suitCarList);
        suitGridView.setAdapter(suitAdapter);
        if (suitCarList.size() > 0) {
            rl_suit_vehicleclass.setVisibility(View.VISIBLE);
        }

        tv_parts_name = (TextView) view.findViewById(R.id.tv_parts_name);
        rl_select_days = (RelativeLayout) view.findViewById(R.id.rl_select_days);
        select_time_tv = (TextView) view.findViewById(R.id.select_time_tv);
        after_sale_rg = (RadioGroup) view.findViewById(R.id.after_sale_rg);
        is_guaranteed_rb = (RadioButton) view.findViewById(R.id.is_guaranteed_rb);
        no_guaranteed_rb = (RadioButton) view.findViewById(R.id.no_guaranteed_rb);
        linear_is_guaranteed = (LinearLayout) view.findViewById(R.id.linear_is_guaranteed);
        rl_guaranteed_month = (LinearLayout) view.findViewById(R.id.rl_guaranteed_month);
        guaranteed_month_tv = (TextView) view.findViewById(R.id.guaranteed_month_tv);
        ed_kilometre_count = (EditText) view.findViewById(R.id.ed_kilometre_count);
        goods_describe = (EditText) view.findViewById(R.id.goods_describe);
        btn_confirm_publish = (Button) view.findViewById(R.id.btn_confirm_publish);
        tv_explain = (TextView) view.findViewById(R.id.tv_explain);


        // The explanation label is hidden when the seller type string contains a "1" anywhere; for
        // example, "1,3" also matches.
        if (!StringUtils.isEmpty(userModel.getSeller_seller_type()) && userModel.getSeller_seller_type().contains("1")) {
            tv_explain.setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDestroy. BrandSelectActivity's selection arrives
        // in onDataSynEvent.
        EventBus.getDefault().register(this);//订阅EventBus，监听车系选择更新
        initData();//获取公共接口数据，验收时间，保质期，配件分类
        // This finds the banner buttons and creates filesArray and bannerArray, all of which
        // initEvent, setView and initEmptyView use.
        initBinerView();//初始话广告轮播
    }

    @Subscribe
    public void onDataSynEvent(EvenBusModel event) {//车系勾选完成后更新车系
        CarStyleModel model = new CarStyleModel();
        List<CarStyleModel> checkedCars = event.getCarStyleList();
        String eventBrandId = event.getBrand_id();
        //当品牌选择与上次品牌一致时，车系进行累加，不一致时在重新赋值
        if (StringUtils.isEquals(brand_id, eventBrandId)) {
            brand_id = eventBrandId;
            for (int i = 0; i < checkedCars.size(); i++) {
                if (!suitCarList.contains(checkedCars.get(i))) {
                    suitCarList.add(checkedCars.get(i));
                }
            }
        } else {
            brand_id = eventBrandId;
            suitCarList.clear();
            suitCarList.addAll(checkedCars);
        }
        if (suitCarList.size() > 0) {
            rl_suit_vehicleclass.setVisibility(View.VISIBLE);
        } else {
            rl_suit_vehicleclass.setVisibility(View.GONE);
        }
        suitAdapter.notifyDataSetChanged();
    }

    /**
     * Joins the class ids with commas and no trailing comma, for example [10, 12, 15] gives
     * "10,12,15". An empty list gives "", which fails the required-field check on submit.
     */
    public void splitString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < suitCarList.size(); i++) {
            if (i == suitCarList.size() - 1) {
                sb.append(suitCarList.get(i).getClass_id());
            } else {
                sb.append(suitCarList.get(i).getClass_id() + ",");
            }
        }
        suit_vehicleclass_list = sb.toString();
    }

    /**
     * 验收时间，保质期.配件分类
     */
    private void initData() {
        // Supplies the acceptance-time and guarantee-period lists shown by the two popups.
        initializeUserModel = ConfigUtil.getInstate().getInitializeUserModel();
        groupList = new ArrayList<GoodsCategoryModel>();
        childList = new ArrayList<GoodsSecondLevelCategoryModel>();
        // Asynchronous request; the category tree arrives in onSuccess, and until then
        // rl_parts_class clicks do nothing because groupList is empty.
        BasicRequestOperaction.getInstance().moreActivityGetGoodsCategory(getContext(), this, "1", "1");
    }

    @Override
    protected void initEvent() {
        // Checked before after_sale_rg gets its listener, so onCheckedChanged does not run here
        // and is_guaranteed keeps its initial "0".
        no_guaranteed_rb.setChecked(true);
        activity_top_right_layout.setOnClickListener(this);
        publish_close_remind_image.setOnClickListener(this);
        rl_guaranteed_month.setOnClickListener(this);
        rl_parts_class.setOnClickListener(this);
        rl_applicable_models.setOnClickListener(this);
        rl_select_parts.setOnClickListener(this);
        rl_select_days.setOnClickListener(this);
        after_sale_rg.setOnCheckedChangeListener(this);
        btn_confirm_publish.setOnClickListener(this);

        addBinnerImageMiddle.setOnClickListener(this);
        addBinnerImageBootom.setOnClickListener(this);
        deleteBinnerImageRight.setOnClickListener(this);
        suitAdapter.setBtnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        //如果从在售商品跳转至发布商品，添加商品
        int index = (Integer) PreferencesUtils.get(getActivity(), "ToSwitchPublishTab", -1);
        if (index >= 0) {
            PreferencesUtils.remove(getActivity(), "ToSwitchPublishTab");
        }
        // Applies the goods stored by setData once; clearing the flag stops later lazy loads from
        // overwriting what the user has edited.
        if (isFromEdit && publishGoodsModel != null) {
            setView(publishGoodsModel);
            isFromEdit = false;
        }
        // Clears the form; initEmptyView also resets isInSaleFragment.
        if (isInSaleFragment) {
            initEmptyView();
        }
    }

    /**
     * 商品编辑
     *
     * @param Model
     */
    private void setView(AlreadyPublishGoodsModel Model) {
        // Copies the stored values into the request fields so a submit without touching a selector
        // sends the original values back.
        goods_id = Model.getGoods_id();
        goods_name = Model.getGoods_name();
        shop_price = Model.getGoods_shop_price();
        store_count = Model.getGoods_store_count();
        parts_class_id = Model.getGoods_parts_class_id();
        brand_id = Model.getGoods_suit_brand_id();
        suit_vehicleclass_list = Model.getGoods_suit_vehicleclass_list();
        oem_code = Model.getGoods_oem_code();
        goods_type = Model.getGoods_classify();
        acceptance_time = Model.getGoods_acceptance_time();
        is_guaranteed = Model.getGoods_is_guaranteed();
        guaranteed_date = Model.getGoods_guaranteed_date();
        guaranteed_km = Model.getGoods_guaranteed_km();
        goods_content = Model.getGoods_content();
        String vehicleclass_id = Model.getGoods_suit_vehicleclass_list();
        String vehicleclass_names = Model.getGoods_suit_vehicleclass_names();
        // Ids and names are split in parallel, so the names string must contain at least as many
        // comma-separated entries as the ids string, or the loop below reads past the names array.
        String[] vehicleclassIdArray = vehicleclass_id.split(",");
        String[] vehicleclassNamesArray = vehicleclass_names.split(",");
        if (suitCarList != null) {
            suitCarList.clear();
        }
        // An edit starts with no new local files; only images added from now on are uploaded.
        if (filesArray != null) {
            filesArray.clear();
        }
        for (int i = 0; i < vehicleclassIdArray.length; i++) {
            CarStyleModel carStyleModel = new CarStyleModel();
            carStyleModel.setClass_id(vehicleclassIdArray[i]);
            carStyleModel.setClass_name(vehicleclassNamesArray[i]);
            suitCarList.add(carStyleModel);
        }
        if (suitCarList.size() > 0) {
            rl_suit_vehicleclass.setVisibility(View.VISIBLE);
        } else {
            rl_suit_vehicleclass.setVisibility(View.GONE);
        }
        suitAdapter.notifyDataSetChanged();
        if (bannerArray.size() > 0) {
            bannerArray.clear();
        }
        List<String> goods_images = new ArrayList<>();
        List<AlreadyPublishGoodsConverUrlModel> converUrlList = Model.getGoods_cover_url();
        // After the loop, removeSize equals the number of server images, all of which sit at the
        // front of bannerArray.
        removeSize = 0;
        for (int i = 0; i < converUrlList.size(); i++) {
            publishImageModel = new PublishImageModel();
            publishImageModel.setImage_key(converUrlList.get(i).getKey());
            publishImageModel.setImage_url(converUrlList.get(i).getImage_url());
            bannerArray.add(publishImageModel);
            removeSize = bannerArray.size();
        }
        // With images present, the delete and bottom add buttons replace the middle add button,
        // the same state setImageShow sets after a first add.
        if (bannerArray.size() > 0) {
            deleteBinnerImageRight.setVisibility(View.VISIBLE);
            addBinnerImageBootom.setVisibility(View.VISIBLE);
            addBinnerImageMiddle.setVisibility(View.GONE);
        }
        publishBinnerAdapter.notifyDataSetChanged();


        deit_parts_name.setText(Model.getGoods_name());
        // A goods without a category shows "不限", the same label used when group row 0 is picked.
        if (Model.getGoods_parts_class_name() == null) {
            tv_parts_name.setText("不限");
        } else {
            tv_parts_name.setText(Model.getGoods_parts_class_name());
        }
        edit_parts_number.setText(Model.getGoods_oem_code());
        edit_price.setText(Model.getGoods_shop_price());
        edit_stoke.setText(Model.getGoods_store_count());
        select_tytle_tv.setText(Model.getGoods_classify_name());
        select_time_tv.setText(Model.getGoods_acceptance_time());
        goods_describe.setText(Model.getGoods_content());
        guaranteed_month_tv.setText(Model.getGoods_guaranteed_date());
        // getGoods_is_guaranteed must not be null here. Checking the "yes" button fires
        // onCheckedChanged, which shows the guarantee fields and sets is_guaranteed to "1".
        if (Model.getGoods_is_guaranteed().equals("1")) {
            is_guaranteed_rb.setChecked(true);
            guaranteed_month_tv.setText(Model.getGoods_guaranteed_date());
            ed_kilometre_count.setText(Model.getGoods_guaranteed_km());
        }
        if (Model.getGoods_is_guaranteed().equals("0")) {
            no_guaranteed_rb.setChecked(true);
        }
    }

    /*
   商品编辑
    */
    public static void setData(AlreadyPublishGoodsModel alreadyPublishGoodsModel) {
        // Call this before the fragment's lazyLoad runs; the data is only stored here and applied
        // later by setView.
        publishGoodsModel = alreadyPublishGoodsModel;
        isFromEdit = true;
    }

    /*
    初始话空view
     */
    public static void isInSale() {
        isInSaleFragment = true;
    }

    //重写点击事件
    @Override
    public void onClick(View view) {
        // Each case returns, so at most one action runs per click.
        switch (view.getId()) {
            case R.id.activity_top_right_layout://已发布
                startActivity(new Intent(getActivity(), AlreadyPublishActivity.class));
                return;
            case R.id.publish_close_remind_image:
                publish_close_remind_layout.setVisibility(View.GONE);
                return;
            case R.id.publish_add_binnerImage_middle:
                clickBtnFlag = CLICK_ADD_MIDDLE_BTN;
                showHeadPortraitDialog();
                return;
            case R.id.publish_add_binnerImage_bootom:
                clickBtnFlag = CLICK_ADD_BOTTOM_BTN;
                // The bottom add button enforces the limit of four images; the middle button is
                // only visible when the banner is empty, so it needs no check.
                if (bannerArray.size() < 4) {
                    showHeadPortraitDialog();
                } else {
                    ToastUtils.show(getActivity(), "最多能添加四张图片");
                }
                return;
            case R.id.publish_delete_binnerImage_right:
                // The removal itself happens in setImageShow, which reads this flag.
                clickBtnFlag = CLICK_DELETE_RIGHT_BTN;
                setImageShow();
                return;
            case R.id.rl_parts_class://配件分类
                // The category popup opens only after the category response has filled groupList.
                if (groupList.size() > 0) {
                    onShowPartsView();//显示分类
                }
                return;
            case R.id.rl_applicable_models://适用车系
                Intent intent = new Intent(getActivity(), BrandSelectActivity.class);
                // The brand screen posts its selection back through EventBus, where onDataSynEvent
                // merges it into suitCarList.
                intent.putExtra("is_publish", "isPublish");
                startActivity(intent);
                return;
            case R.id.rl_select_parts://配件样式
                onShowPartsStyle();
                return;
            case R.id.rl_select_days://验收时间
                onShowInspectionTime();
                return;
            case R.id.rl_guaranteed_month://保质期
                onShowSelectMonth();
                return;
            case R.id.btn_confirm_publish://确认发布
                // Rebuilds suit_vehicleclass_list from the current chips before validation, so
                // chips removed through OnClickBtn are not sent.
                splitString();
                goods_name = deit_parts_name.getText().toString().trim();//商品名称
                oem_code = edit_parts_number.getText().toString().trim();//商品oem编码
                shop_price = edit_price.getText().toString().trim();//商品售价
                store_count = edit_stoke.getText().toString().trim();//商品库存
                goods_content = goods_describe.getText().toString().trim();//商品描述
                guaranteed_km = ed_kilometre_count.getText().toString().trim();//保质公里数
                // Category, guarantee date, guarantee kilometres and description are optional.
                // goods_type, acceptance_time and suit_vehicleclass_list only get values from
                // their selectors or from setView.
                if (TextUtils.isEmpty(goods_name) || TextUtils.isEmpty(suit_vehicleclass_list) || TextUtils.isEmpty(oem_code)
                        || TextUtils.isEmpty(shop_price) || TextUtils.isEmpty(store_count) || TextUtils.isEmpty(goods_type)
                        || TextUtils.isEmpty(acceptance_time) || TextUtils.isEmpty(is_guaranteed)) {
                    ToastUtils.show(getActivity(), "请填写完整资料");
                    return;
                }
                // The override comes after validation, so a seller whose 4s flag is "1" still has
                // to pick a style before goods_type is replaced by "7".
                if (StringUtils.isEquals(userModel.getSeller_4s(), "1")) {
                    goods_type = "7";
                }
                // The map holds only the non-null parameters and is signed with a timestamp in
                // seconds (for example 1500123 ms becomes "1500"). The same values go separately
                // to publishEditGoods.
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("seller_id", userModel.getSeller_id());
                hashMap.put("seller_token", userModel.getSeller_token());
                // goods_id is null for new goods and set for an edit; onSuccess uses this to
                // choose its message.
                if (goods_id != null) {
                    hashMap.put("goods_id", goods_id);
                }
                if (goods_name != null) {
                    hashMap.put("goods_name", goods_name);
                }
                if (parts_class_id != null) {
                    hashMap.put("parts_class_id", parts_class_id);
                }
                if (suit_vehicleclass_list != null) {
                    hashMap.put("suit_vehicleclass_list", suit_vehicleclass_list);
                }
                if (oem_code != null) {
                    hashMap.put("oem_code", oem_code);
                }
                if (shop_price != null) {
                    hashMap.put("shop_price", shop_price);
                }
                if (store_count != null) {
                    hashMap.put("store_count", store_count);
                }
                if (goods_type != null) {
                    hashMap.put("goods_type", goods_type);
                }
                if (acceptance_time != null) {
                    hashMap.put("acceptance_time", acceptance_time);
                }
                if (is_guaranteed != null) {
                    hashMap.put("is_guaranteed", is_guaranteed);
                }
                if (guaranteed_date != null) {
                    hashMap.put("guaranteed_date", guaranteed_date);
                }
                if (guaranteed_km != null) {
                    hashMap.put("guaranteed_km", guaranteed_km);
                }
                if (goods_content != null) {
                    hashMap.put("goods_content", goods_content);
                }
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                String sign = AppSignUtil.getInstate().getAppSign(hashMap, time, "autoParts");
                BasicRequestOperaction.getInstance().publishEditGoods(getActivity(), this,
                        userModel.getSeller_id(), userModel.getSeller_token(), goods_id, goods_name, parts_class_id, suit_vehicleclass_list,
                        oem_code, shop_price, store_count, goods_type, acceptance_time, is_guaranteed, guaranteed_date, guaranteed_km,
                        goods_content, time, sign, filesArray);
                // Closed in onSuccess or onError when the response arrives.
                showWaittingDialog();
                return;
            default:
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {//售后服务
        // is_guaranteed is sent as "1" or "0"; the month and kilometre inputs are visible only for
        // "1".
        if (checkedId == R.id.is_guaranteed_rb) {
            linear_is_guaranteed.setVisibility(View.VISIBLE);
            is_guaranteed = "1";
        } else {
            linear_is_guaranteed.setVisibility(View.GONE);
            is_guaranteed = "0";
        }
    }

    /**
     * 配件分类选择pop
     */
    private void onShowPartsView() {
        // A new popup is built on every open. Both of its lists report to this fragment's
        // onItemClick.
        partsPopWindow = new PublishSelectPartsPop(getActivity());
        groupListView = partsPopWindow.getGroupList();
        childListView = (ListView) partsPopWindow.getContentView().findViewById(R.id.detailList);
        groupAdapter = partsPopWindow.getGroupAdapter();
        // Wraps the shared childList, so refilling that list in onItemClick changes what this
        // adapter shows.
        childAdapter = new PartsDetailAdapter(getContext(), childList);
        groupListView.setOnItemClickListener(this);
        childListView.setOnItemClickListener(this);
        partsPopWindow.setGroupData(groupList);

        partsPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        setPopWindowLocation(partsPopWindow, rl_parts_class);
    }

    /**
     * POP ListView Click
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // In the group list, row 0 is an extra "no limit" entry, so group N is at position N + 1.
        // For example, tapping row 3 loads the children of groupList.get(2).
        index = position;
        switch (adapterView.getId()) {
            case R.id.groupList:
                if (position == 0) {
                    parts_class_id = null;
                    tv_parts_name.setText("不限");
                    partsPopWindow.dismiss();
                    return;
                }
                childList.clear();
                childList.addAll(groupList.get(position - 1).getKey());
                groupAdapter.setSelectItem(position - 1);
                groupListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                childListView.setAdapter(childAdapter);
                groupAdapter.notifyDataSetChanged();
                break;
            case R.id.detailList:
                // Picking a child sets the category id that the submit sends and closes the popup.
                parts_class_id = childList.get(position).getParts_class_id();
                parts_name = childList.get(position).getParts_class_name();
                tv_parts_name.setText(parts_name);
                partsPopWindow.dismiss();
                break;

        }
    }

    //弹出配件样式popupwindow
    private void onShowPartsStyle() {
        View partsView = LayoutInflater.from(getContext()).inflate(R.layout.item_publish_parts_style_search, null, false);
        ListView listView = (ListView) partsView.findViewById(R.id.lv_parts_style);
        // The style choices come from the seller model; if userModel is null, classifyList keeps
        // its earlier value.
        if (userModel != null) {
            classifyList = userModel.getGoods_type();
        }
        PopPartsStyleAdapter partsAdapter = new PopPartsStyleAdapter(getActivity(), classifyList);
        listView.setAdapter(partsAdapter);

        if (partsStyleWindow == null) {
            partsStyleWindow = new PopupWindow(partsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        partsStyleWindow.setTouchable(true);
        partsStyleWindow.setOutsideTouchable(true);
        partsStyleWindow.setFocusable(true);
        // A background drawable lets setOutsideTouchable close the popup when the user touches
        // outside it.
        partsStyleWindow.setBackgroundDrawable(new BitmapDrawable());
        setPopWindowLocation(partsStyleWindow, rl_select_parts);

        /**
         * 配件样式点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The style id is what the submit sends; the name is only displayed.
                goods_type = classifyList.get(position).getGoods_type_id();
                select_tytle_tv.setText(classifyList.get(position).getGoods_type_name());
                partsStyleWindow.dismiss();
            }
        });
    }

    /**
     * 弹出选择验收时间popupwindow
     */
    private void onShowInspectionTime() {
        View inspectionView = LayoutInflater.from(getContext()).inflate(R.layout.pop_publish_inspection_time, null, false);
        ListView listView = (ListView) inspectionView.findViewById(R.id.lv_inspection_time);
        // Taken from the InitializeUserModel that initData loaded; the same adapter type also
        // serves the guarantee list.
        checkDateList = initializeUserModel.getInitializeGoodsCheckDate();
        PopInspectionAdapter timeAdapter = new PopInspectionAdapter(getActivity(), checkDateList);
        listView.setAdapter(timeAdapter);

        if (inspectionTimeWindow == null) {
            inspectionTimeWindow = new PopupWindow(inspectionView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        inspectionTimeWindow.setTouchable(true);
        inspectionTimeWindow.setOutsideTouchable(true);
        inspectionTimeWindow.setFocusable(true);
        inspectionTimeWindow.setBackgroundDrawable(new BitmapDrawable());
        setPopWindowLocation(inspectionTimeWindow, rl_select_days);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The message text is both displayed and sent as acceptance_time.
                acceptance_time = checkDateList.get(position).getMsg();
                select_time_tv.setText(acceptance_time);
                inspectionTimeWindow.dismiss();
            }
        });
    }

    /**
     * 弹出选择质保期popupwindow
     */
    private void onShowSelectMonth() {
        View monthView = LayoutInflater.from(getContext()).inflate(R.layout.pop_publish_select_month, null, false);
        ListView monthListView = (ListView) monthView.findViewById(R.id.lv_select_month);
        // The guarantee periods come from the same initialisation model as the acceptance times.
        guaranteeList = initializeUserModel.getInitializeGuarantee();
        PopInspectionAdapter monthAdapter = new PopInspectionAdapter(getActivity(), guaranteeList);
        monthListView.setAdapter(monthAdapter);
        if (selectMonthWindow == null) {
            selectMonthWindow = new PopupWindow(monthView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        selectMonthWindow.setTouchable(true);
        selectMonthWindow.setOutsideTouchable(true);
        selectMonthWindow.setFocusable(true);
        selectMonthWindow.setBackgroundDrawable(new BitmapDrawable());
        setPopWindowLocation(selectMonthWindow, rl_guaranteed_month);
        monthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The value is both displayed and sent as guaranteed_date.
                guaranteed_date = guaranteeList.get(position).getValue();
                guaranteed_month_tv.setText(guaranteed_date);
                selectMonthWindow.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(String method, Object result) {
        // Replaces both lists and preloads the children of the first group, so the response must
        // hold at least one group.
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_MoreActivityGetGoodsCategory.getId())) {
            GoodsCategoryResponse response = (GoodsCategoryResponse) result;
            groupList.clear();
            childList.clear();
            groupList.addAll(response.getData());
            childList.addAll(groupList.get(0).getKey());
        }
        // An empty goods_id means a new goods, otherwise an edit; both cases clear the form with
        // initEmptyView.
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_PublishEditGoods.getId()) && StringUtils.isEmpty(goods_id)) {
            ToastUtils.show(getActivity(), "商品发布成功");
            initEmptyView();
        } else if (StringUtils.isEquals(method, ApiInterfaceTool.API_PublishEditGoods.getId()) && !StringUtils.isEmpty(goods_id)) {
            ToastUtils.show(getActivity(), "商品编辑成功");
            initEmptyView();
        }
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_DeleteCoverImage.getId())) {

        }
        // Runs for every response, including the category and image-delete results.
        dismissWaittingDialog();
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        // Only publish and image-delete errors show the server message; a category failure leaves
        // groupList empty, so the category popup stays closed.
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_MoreActivityGetGoodsCategory.getId())) {

        }
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_PublishEditGoods.getId())) {
            ToastUtils.show(getActivity(), message);
        }
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_DeleteCoverImage.getId())) {
            ToastUtils.show(getActivity(), message);
        }
        dismissWaittingDialog();
    }

    /*
    商品提交后初始话发布页面
     */
    private void initEmptyView() {
        // Vehicle classes, style, acceptance time and guarantee (labels and values) are reset only
        // after an edit or an in-sale switch. After a plain new publish they stay filled in, while
        // images and text inputs below are always cleared.
        if (!StringUtils.isEmpty(goods_id) || isInSaleFragment) {
            goods_id = null;
            goods_type = acceptance_time = guaranteed_date = null;
            isInSaleFragment = false;
            suitCarList.clear();
            suitAdapter.notifyDataSetChanged();
            rl_suit_vehicleclass.setVisibility(View.GONE);
            select_tytle_tv.setText(getResources().getString(R.string.publish_select_parts_style_string));
            select_time_tv.setText(getResources().getString(R.string.publish_select_time_string));
            no_guaranteed_rb.setChecked(true);
            is_guaranteed = "0";
            linear_is_guaranteed.setVisibility(View.GONE);
            // The month label shows "0" while guaranteed_date is null, so an unchanged reset form
            // sends no guarantee date.
            guaranteed_month_tv.setText("0");
            ed_kilometre_count.setText("");
            ed_kilometre_count.setHint("请输入");
            tv_parts_name.setText("不限");
            // Set to "" rather than null, so the next submit still includes an empty
            // parts_class_id.
            parts_class_id = "";
        }
        // Images are cleared in every case. removeSize returns to 0 because no server images
        // remain in the banner.
        bannerArray.clear();
        filesArray.clear();
        removeSize = 0;
        publishBinnerAdapter.notifyDataSetChanged();
        addBinnerImageMiddle.setVisibility(View.VISIBLE);
        addBinnerImageBootom.setVisibility(View.GONE);
        deleteBinnerImageRight.setVisibility(View.GONE);
        deit_parts_name.setText("");
        deit_parts_name.setHint(getResources().getString(R.string.publish_input_parts_name_string));
        edit_parts_number.setText("");
        edit_parts_number.setHint(getResources().getString(R.string.publish_input_parts_oem_number_string));
        edit_price.setText("");
        edit_price.setHint(getResources().getString(R.string.publish_input_price_string));
        edit_stoke.setText("");
        edit_stoke.setHint(getResources().getString(R.string.publish_input_stock_string));

        goods_describe.setText("");
        goods_describe.setHint(OtherUtil.getStringContext(getActivity(), R.string.publish_edit_goods_describe));
    }

    /**
     * 设置PopupWindow的位置
     *
     * @param targetView  关联显示PopupWindow的View , 不包含PopupWindow本身
     * @param popupWindow PopupWindow
     */
    private void setPopWindowLocation(PopupWindow popupWindow, View targetView) {
        // Centres the popup under the target view, 10 px below it. Example: a target at x 100 with
        // width 200 has centre 200, so 120 px of content starts at x 140, and y is the target's
        // bottom plus 10.
        int[] screen_pos = new int[2];
        targetView.getLocationOnScreen(screen_pos);//目标控件在屏幕中的位置screen_pos[0] 是x,
        Rect anchor_rect = new Rect(screen_pos[0], screen_pos[1], screen_pos[0] + targetView.getWidth(), screen_pos[1] + targetView.getHeight());
        popupWindow.getContentView().measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int contentViewWidth = popupWindow.getContentView().getMeasuredWidth();
        int position_x = anchor_rect.centerX() - contentViewWidth / 2;
        int position_y = anchor_rect.bottom + 10;
        popupWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, position_x, position_y);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews, so a destroyed fragment stops receiving
        // selections.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 轮播广告控件配置
     */
    private void initBinerView() {
        shopRollViewPager = (RollPagerView) view.findViewById(R.id.publish_banner_gallery);
        addBinnerImageMiddle = (ImageView) view.findViewById(R.id.publish_add_binnerImage_middle);
        addBinnerImageBootom = (ImageView) view.findViewById(R.id.publish_add_binnerImage_bootom);
        deleteBinnerImageRight = (ImageView) view.findViewById(R.id.publish_delete_binnerImage_right);
        addBinnerImageMiddle.setVisibility(View.VISIBLE);
        // The banner advances every 3000 ms, and each page change animates for 500 ms.
        shopRollViewPager.setPlayDelay(3000);
        shopRollViewPager.setAnimationDurtion(500);
        shopRollViewPager.setHintView(new ColorPointHintView(getActivity(), Color.YELLOW, Color.WHITE));
        // adapter
        filesArray = new ArrayList<>();

        bannerArray = new ArrayList<>();
        publishBinnerAdapter = new PublishBinnerAdapter(shopRollViewPager, bannerArray);
        shopRollViewPager.setAdapter(publishBinnerAdapter);
    }

    /**
     * 拍照选择图片
     */
    private void showHeadPortraitDialog() {
        // The dialog offers cancel, camera and gallery. Each choice cancels mShowDialog, which
        // loadDialogLayout has just replaced.
        Window window = loadDialogLayout(R.layout.activity_person_message_portrait);
        Button mDialogExit = (Button) window.findViewById(R.id.person_photo_cancel_btn);
        Button mTakePhoto = (Button) window.findViewById(R.id.person_photo_take_btn);
        Button mFilePhoto = (Button) window.findViewById(R.id.person_photo_local_btn);
        mDialogExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mShowDialog.cancel();
            }
        });

        mTakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkCamaraJurisdiction();
            }
        });

        mFilePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("InlinedApi")
            public void onClick(View v) {
                Intent intent;
                // Below API 19 a generic content picker filtered to images is used; from 19 on, a
                // pick from external images is used. Both return request code 5.
                if (Build.VERSION.SDK_INT < 19) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, 5);
                mShowDialog.cancel();
            }
        });
    }

    /**
     * Android M 以上的权限提示
     */
    private void checkCamaraJurisdiction() {
        // If the camera permission is missing it is requested with ConstantUtil's code, and
        // onRequestPermissionsResult opens the camera once it is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, ConstantUtil.MY_PERMISSIONS_REQUEST_CALL_CAMERA);
        } else {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == ConstantUtil.MY_PERMISSIONS_REQUEST_CALL_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 打开系统相机拍照
     */
    private void openCamera() {
        // Either a rear or a front camera is enough.
        PackageManager pm = getActivity().getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) && !pm.hasSystemFeature(PackageManager
                .FEATURE_CAMERA_FRONT)) {
            ToastUtils.show(getActivity(), "相机无法使用");
        } else {
            String sdStatus = Environment.getExternalStorageState();
            if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                PermissionUtil.verifyStoragePermissions(getActivity());
                // The same temp.jpg is reused for every capture. The camera writes the full image
                // to this Uri, and onActivityResult reads it under request code 4.
                tempFile = new File(getTempImagePath() + "/temp.jpg");//临时存放图片的路径
                photoUri = Uri.fromFile(tempFile);
                startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE")
                        .putExtra(MediaStore.EXTRA_OUTPUT, photoUri), 4);//相机返回值为4
            } else {
                ToastUtils.show(getActivity(), "内存卡不存在");
            }
        }
        // Runs on every path, so the dialog closes even when the camera or the storage is missing.
        mShowDialog.cancel();
    }

    /**
     * 设置dialog布局
     *
     * @param id
     * @return
     */
    private Window loadDialogLayout(int id) {
        // The dialog is shown before setContentView because getWindow is used after show here. Its
        // width fills the screen and it slides in with the bottom animation.
        mShowDialog = new AlertDialog.Builder(getActivity()).create();
        mShowDialog.setCanceledOnTouchOutside(true);
        mShowDialog.show();
        Window window = mShowDialog.getWindow();
        window.setContentView(id);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        return window;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri selectedImage;
        // 当相机返回值为4表示拿到了拍摄的大图数据
        if (requestCode == 4) {
            if (tempFile != null) {
                if (tempFile.exists()) {
                    setPhotoMethod2(Uri.fromFile(tempFile));
                    tempFile.delete();
                }
            }
        }
        // 当相册返回值为5表示取到了图片数据
        if (requestCode == 5) {
            if (data != null) {
                selectedImage = data.getData();
                if (selectedImage != null) {
                    setPhotoMethod2(selectedImage);
                }
            }
        }
        // 当裁剪返回值为103表示裁剪成功,将裁剪后的图片保存
        if (requestCode == 103) {
            if (data != null) {
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                setPhotoMethod(bitmap);
            } else {
                ToastUtils.show(getActivity(), "无法获取图片，请检查SD卡是否存在");
            }
        }
    }

    /**
     * 创建图片上传目录
     *
     * @return
     */
    private String getTempImagePath() {
        // Creates the app folder and then its publishImage subfolder, one mkdir per level, and
        // returns the subfolder path.
        String picTempPathRoot = Environment.getExternalStorageDirectory() + "/AutoPartsBusiness";
        File tempRoot = new File(picTempPathRoot);
        if (!tempRoot.exists()) {
            tempRoot.mkdir();
        }
        String uploadTempPath = Environment.getExternalStorageDirectory() + "/AutoPartsBusiness" + "/publishImage";
        File tempRootNext = new File(uploadTempPath);
        if (!tempRootNext.exists()) {
            tempRootNext.mkdir();
        }
        return uploadTempPath;
    }

    /**
     * 裁剪
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // Asks for a square 1:1 crop at the given output size and returns the Bitmap in the result
        // Intent rather than writing a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    private PublishImageModel publishImageModel;

    /**
     * 本地图片赋值方法1
     * <p/>
     * 本地图片赋值方法
     */
    private void setPhotoMethod(Bitmap bitmap_bg) {
        // Saves the Bitmap and adds the file to filesArray without adding a banner entry, then
        // updates the buttons for the current clickBtnFlag.
        File file = saveFile(bitmap_bg);
        filesArray.add(file);
        setImageShow();
    }

    /**
     * 本地图片赋值方法
     */
    private Bitmap setPhotoMethod2(Uri map_uri) {
        Bitmap bitmap = null;
        try {
            // The full image is decoded first, then cQuality halves its width and height before
            // the JPEG is saved. The file goes to both lists in the same order, which setImageShow
            // needs when mapping positions.
            bitmap = android.provider.MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), map_uri);
            bitmap = cQuality(bitmap);//设置压缩尺寸
            File file = saveFile(bitmap);
            filesArray.add(file);
            publishImageModel = new PublishImageModel();
            publishImageModel.setFile_url(file);
            bannerArray.add(publishImageModel);
            publishBinnerAdapter.notifyDataSetChanged();
            // Uses clickBtnFlag set by the add button that opened the dialog to switch the button
            // visibility.
            setImageShow();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(getActivity(), "无法获取图片，请检查SD卡是否存在");
        }
        return bitmap;
    }

    private File saveFile(Bitmap mBitmap) {
        File file = null;
        // A null or recycled Bitmap yields a null file instead of writing anything.
        if ((mBitmap == null) || (mBitmap.isRecycled())) {
            return file;
        }
        // Written as a JPEG at quality 40; filePath keeps the most recent path.
        filePath = BitmapUtils.saveBitmapWithJpg(mBitmap, 40, true);
        file = new File(filePath);
        long size = file.length();
        return file;
    }

    /**
     * 广告栏方法
     */
    private void setImageShow() {
        // Each branch matches the last button pressed. Only the delete branch changes the lists;
        // both add branches only pass the list to the adapter.
        if (clickBtnFlag == CLICK_ADD_MIDDLE_BTN) {

            publishBinnerAdapter.setBannerArray(bannerArray);
            addBinnerImageMiddle.setVisibility(View.GONE);
            addBinnerImageBootom.setVisibility(View.VISIBLE);
            deleteBinnerImageRight.setVisibility(View.VISIBLE);

        }
        if (clickBtnFlag == CLICK_ADD_BOTTOM_BTN) {
            publishBinnerAdapter.setBannerArray(bannerArray);
        }
        if (clickBtnFlag == CLICK_DELETE_RIGHT_BTN) {
            // The page currently shown in the banner is the one deleted.
            int position = publishBinnerAdapter.getIndex();
            // Removing the last image returns the layout to the single middle add button.
            if (bannerArray.size() == 1) {
                deleteBinnerImageRight.setVisibility(View.GONE);
                addBinnerImageBootom.setVisibility(View.GONE);
                addBinnerImageMiddle.setVisibility(View.VISIBLE);
            }
            // A local image's file is removed at position minus removeSize. Example: with
            // bannerArray [s0, s1, l0] and removeSize 2, deleting position 2 removes filesArray
            // index 0.
            if (bannerArray.get(position).getFile_url() != null) {
                filesArray.remove(position - removeSize);
            }

            // A server image is deleted on the server through its key, and removeSize drops by one
            // so later positions still map: [s1, l0] with removeSize 1 maps position 1 to index 0.
            if (bannerArray.get(position).getImage_key() != null) {
                deleteCoverImage(bannerArray.get(position).getImage_key());
                removeSize--;
            }
            // Removed last, because the two checks above read this entry.
            bannerArray.remove(position);
            publishBinnerAdapter.setBannerArray(bannerArray);

        }
    }

    /**
     * Signs seller, token, goods id and key in the same way as the publish request. The response
     * reaches onSuccess, which only closes the dialog, or onError, which shows the message.
     */
    public void deleteCoverImage(String key) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("seller_id", userModel.getSeller_id());
        hashMap.put("seller_token", userModel.getSeller_token());
        if (goods_id != null) {
            hashMap.put("goods_id", goods_id);
        }
        if (key != null) {
            hashMap.put("key", key);
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = AppSignUtil.getInstate().getAppSign(hashMap, time, "autoParts");
        BasicRequestOperaction.getInstance().deleteCoverImage(getActivity(), this,
                userModel.getSeller_id(), userModel.getSeller_token(), goods_id, key, time, sign);
    }

    /*
    已选车系取消按钮
     */
    @Override
    public void OnClickBtn(View v, int position) {
        // Removing a chip keeps brand_id, so a later selection of the same brand is appended to
        // the remaining chips instead of replacing them.
        switch (v.getId()) {
            case R.id.iv_close:
                suitCarList.remove(position);
                if (suitCarList.size() == 0) {
                    rl_suit_vehicleclass.setVisibility(View.GONE);
                }
                suitAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 图片压缩尺寸
     */
    public static Bitmap cQuality(Bitmap bm) {
        Bitmap bitmap = bm;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
        int size = baos.toByteArray().length;
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        newOpts.inSampleSize = 2;

        //   將圖像所使用的Bitmap設定此屬性
        newOpts.inPurgeable = true;

        //   引用保存圖像資料的byte array
        newOpts.inInputShareable = true;

        //   解碼圖像資料成Bitmap物件
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(bitmap);

        // If decoding fails, the original bitmap is returned unchanged.
        if (bitmap == null) {
            bitmap = bm;
        }
        return (bitmap);
    }


}
