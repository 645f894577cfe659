/*
 * Shows a paged list of parts goods that the user can filter by car brand, series and model,
 * keyword, part class, part type and city, and sort by price or sales. initViews reads the
 * starting filters from the launching Intent and issues the first query. Each query goes through
 * BasicRequestOperaction.queryGoodsList with this activity as listener, and onSuccess appends the
 * returned rows to shopDetailList, which the adapter shares. getDataTag records which of the three
 * query variants ran last, so pull-up paging, sort changes and error handling re-issue the same
 * kind of query. Filter callbacks from the condition view and car-type events from EventBus set
 * page back to 1 and clear the list before querying again.
 */
package com.cyvafen.autopartsbusiness.activity.search;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.adapter.ShopDetailAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.ShopDetailResponse;
import com.cyvafen.autopartsbusiness.model.CarTypeEven;
import com.cyvafen.autopartsbusiness.model.CityModel;
import com.cyvafen.autopartsbusiness.model.InitAreasTreeModel;
import com.cyvafen.autopartsbusiness.model.InitializeUserModel;
import com.cyvafen.autopartsbusiness.model.ProvinceModel;
import com.cyvafen.autopartsbusiness.model.ShopDetail;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.widght.CustomShopConditionView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 配件商店列表界面
 */
public class PartsShopActivity extends CommonSuperActivity implements
		View.OnClickListener, TextWatcher, ApiRequestListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2,
		CustomShopConditionView.OnShowMaskListener,
		CustomShopConditionView.OnItemClickCallBackListener,
		CustomShopConditionView.OnClickCallBackListener {

	/**
	 * Read from ConfigUtil only when the ship-nearby option is picked, to find the area id of the
	 * located city.
	 */
	private InitAreasTreeModel initAreasTreeModel;
	private InitializeUserModel initializeUserModel;
	/**
	 * Rebuilt on each ship-nearby tap from the area tree, then searched for the located city.
	 */
	private List<ProvinceModel> provinceList;
	private List<CityModel> cityList;
	private LinearLayout ll_back_shop;// 返回
	private LinearLayout ll_switch_brand_shop;// 切换入口

	private ShopDetailAdapter shopDetailAdapter;
	private PullToRefreshListView detailListView;

	private ImageView iv_switch_brand_car_model;
	private ImageButton iv_ed_search;
	private EditText ed_title_search;

	private TextView tv_recommend;// 猜你喜欢
	private LinearLayout rl_search_remin;

	/**
	 * Delivers mask, item and button callbacks through the three listener interfaces registered in
	 * initEvent.
	 */
	private CustomShopConditionView layout_condition;// 配件、城市、筛选
	private RelativeLayout nothing_search;

	private TextView tv_parts_select;// 配件
	private TextView tv_send_city;// 城市
	private TextView tv_parts_classify;// 筛选

	// 遮罩层
	private ImageView maskView;
	/**
	 * Background for maskView, which covers the list while a condition popup is open;
	 * showMaskListener toggles it.
	 */
	private ColorDrawable dw;

	// =================参数=====================

	private String brand_id;// 品牌id
	private String brand_imgurl;// 品牌图片
	private String car_line_id;// 车系id
	private String class_id;// 车型id

	private String keywords;// 关键字
	/**
	 * Set on the first tap of the switch entry, where this activity registers with EventBus; it
	 * stops a second tap from registering again, so car-type events arrive only after that tap.
	 */
	private boolean isRegister;// 判断总线

	/**
	 * Only the value "FragmentSearch" changes behaviour: the first query is then sent without
	 * brand, series and model.
	 */
	private String flag;// 判断

	/**
	 * Stays null, so no price order is sent, until the price header is tapped.
	 */
	private String priceorder;// 0升序、1降序
	private String salesorder;// 0升序、1降序
	private String goods_classify;// 配件类型 0品牌件 1二手件 2正厂件 7 4s专用件
	private String city_id;// 城市id
	private String seller_id;// 商户ID
	private String user_id;// 用户ID
	private String parts_class_id;// 配件搜索

	/**
	 * One-based page sent to the server; every new filter resets it to 1, pull-up raises it, and a
	 * failed later page lowers it again.
	 */
	private int page = 1;// 上拉刷新默认第一页
	private int page_size = 10;// 每页10条数据

	private String keyWordTag = null;
	/**
	 * One of "getGoodsList", "getGoodsListWithoutCar" or "RECOMMEND", set just before each
	 * request; it is null until the first request is made.
	 */
	private String getDataTag;// 请求数据的标记
	/**
	 * The adapter holds this same instance, so new filters clear it in place and onSuccess appends
	 * to it rather than replacing it.
	 */
	private List<ShopDetail> shopDetailList;
	/**
	 * Row count of the latest successful response, starting at 0; pull-up compares it with
	 * page_size to decide whether another page exists.
	 */
	private int sizeTag;

	@Override
    protected int getLayoutId() {
		return R.layout.activity_parts_shop;
	}

	@Override
    protected void initViews() {

		initializeUserModel = ConfigUtil.getInstate().getInitializeUserModel();

		// A missing extra leaves the field null, and a null filter is passed on to the query as it
		// is.
		brand_id = getIntent().getStringExtra("brand_id"); // 品牌id
		brand_imgurl = getIntent().getStringExtra("brand_imgurl"); // 品牌图片url
		keywords = getIntent().getStringExtra("keywords");// 关键字搜索
		class_id = getIntent().getStringExtra("class_id"); // 车型id
		car_line_id = getIntent().getStringExtra("car_line_id");// 车系id

		flag = getIntent().getStringExtra("flag");// 判断来自哪

		// 隐藏标题
		hideTitleView();

		// ==========商店界面头部布局===============//
		ll_back_shop = (LinearLayout) findViewById(R.id.ll_back_shop);
		ll_switch_brand_shop = (LinearLayout) findViewById(R.id.ll_switch_brand_shop);
		iv_switch_brand_car_model = (ImageView) findViewById(R.id.iv_switch_brand_car_model);

		BitmapUtils.getInstance().loadImage(this, iv_switch_brand_car_model,
				brand_imgurl);

		ed_title_search = (EditText) findViewById(R.id.ed_title_search);

		// Prefills the box so the keyword that drove the first query stays visible.
		if (!StringUtils.isEmpty(keywords)) {
			ed_title_search.setText(keywords);
		}

		iv_ed_search = (ImageButton) findViewById(R.id.iv_ed_search_shop);

		// =========猜你喜欢================//
		rl_search_remin = (LinearLayout) findViewById(R.id.rl_search_remin);
		
		tv_recommend = (TextView) findViewById(R.id.tv_recommend);

		nothing_search = (RelativeLayout) findViewById(R.id.nothing_search);

		// =========筛选头部布局============//
		layout_condition = (CustomShopConditionView) findViewById(R.id.layout_condition);
		tv_parts_select = (TextView) findViewById(R.id.tv_parts_select);
		tv_send_city = (TextView) findViewById(R.id.tv_send_city);
		tv_parts_classify = (TextView) findViewById(R.id.tv_parts_classify);

		// 设置弹出布局背景
		dw = new ColorDrawable(0xb0000000);
		maskView = (ImageView) findViewById(R.id.maskView);
		maskView.setBackgroundDrawable(dw);
		maskView.setVisibility(View.GONE);

		// ==========商户列表布局=================//
		detailListView = (PullToRefreshListView) findViewById(R.id.lv_shop_detail);
		// Only pull-from-end is enabled, so the list loads further pages on pull-up and
		// onPullDownToRefresh is left empty.
		detailListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		shopDetailList = new ArrayList<ShopDetail>();
		shopDetailAdapter = new ShopDetailAdapter(PartsShopActivity.this,
				shopDetailList);
		detailListView.setAdapter(shopDetailAdapter);
		// The dialog is closed again in onSuccess or onError.
		showWaittingDialog();
		// 搜索前先清空数据
		if (shopDetailList.size() > 0) {
			shopDetailList.clear();
		}

		// A search coming from "FragmentSearch" ignores the car fields, and getDataTag then keeps
		// later pages on that same variant.
		if (StringUtils.isEquals(flag, "FragmentSearch")) {
			getGoodsListWithoutCar();
		} else {
			getGoodsList();
		}

	}

	/**
	 * @param carTypeEvent
	 *            Describe: EventBus接收切换车型信息
	 */
	@Subscribe
	public void onDataSynEvent(CarTypeEven carTypeEvent) {

		// 只要切换车型需要清空所有筛选条件、重置数据
		if (keywords != null) {
			keywords = null;// 关键字
		}
		if (goods_classify != null) {
			goods_classify = null;// 配件类型
			tv_parts_classify.setText(getResources()
					.getString(R.string.parts_type));
		}
		if (parts_class_id != null) {
			parts_class_id = null;// 配件
			tv_parts_select.setText(getResources()
					.getString(R.string.select_component));
		}

		// The new car selection replaces all four car fields, while the city and both sort orders
		// are kept.
		brand_id = carTypeEvent.getBrand_id();
		brand_imgurl = carTypeEvent.getBrand_imgurl();
		BitmapUtils.getInstance().loadImage(this, iv_switch_brand_car_model,
				brand_imgurl);
		class_id = carTypeEvent.getClass_id();
		car_line_id = carTypeEvent.getCar_line_id();
		// 搜索前先清空数据
		shopDetailList.clear();
		// Starts from the first page of the new car; the list was cleared just above, so results
		// are not mixed with the old car's rows.
		page = 1;
		getGoodsList();

	}

	/**
	 * Describe: 查询商品集合
	 */
	public void getGoodsList() {
		// Set before the request so that onError and paging can tell which variant is in flight.
		getDataTag = "getGoodsList";
		BasicRequestOperaction.getInstance().queryGoodsList(this, this,
				String.valueOf(page), String.valueOf(page_size), brand_id,
				car_line_id,
				parts_class_id, goods_classify, keywords, priceorder,
				salesorder, city_id, class_id, seller_id, user_id, false);
	}

	/**
	 * Describe: 不带品牌和车型查询商品集合
	 */
	public void getGoodsListWithoutCar() {
		getDataTag = "getGoodsListWithoutCar";
		// Brand, series and model are sent as null while the other filters, keyword and sort
		// orders still apply.
		BasicRequestOperaction.getInstance().queryGoodsList(this, this,
				String.valueOf(page), String.valueOf(page_size), null, null,
				parts_class_id, goods_classify, keywords, priceorder,
				salesorder, city_id, null, seller_id, user_id, false);
	}

	/**
	 * Describe: 猜你喜欢(查询失败时加载的推荐商品集合)
	 */
	private void recommendList() {
		// Sends only the current page, brand and sort orders, with true as the last argument where
		// the other two variants pass false; the recommendation banner is shown by onError, which
		// calls this method.
		getDataTag = "RECOMMEND";
		BasicRequestOperaction.getInstance().queryGoodsList(this, this,
				String.valueOf(page), String.valueOf(page_size), brand_id,
				null, null, null, null, priceorder, salesorder, null, null,
				null, null, true);
	}

	@Override
    protected void initEvent() {
		ll_back_shop.setOnClickListener(this);
		ll_switch_brand_shop.setOnClickListener(this);
		detailListView.setOnItemClickListener(this);
		detailListView.setOnRefreshListener(this);
		// 弹出菜单遮罩层点击监听
		layout_condition.setShowMaskListener(this);
		layout_condition.setItemCallBackListener(this);
		layout_condition.setCallBackListener(this);

		iv_ed_search.setOnClickListener(this);
		ed_title_search.addTextChangedListener(this);
	}

	@Override
    public void onClick(View view) {
		switch (view.getId()) {
		// =======================================头部切换品牌布局
		// ==============================================/
		case R.id.ll_back_shop:
			finish();
			break;
		case R.id.ll_switch_brand_shop:
			// Registration happens here rather than at start, so the event from CarTypeActivity
			// reaches onDataSynEvent.
			if (!isRegister) {
				EventBus.getDefault().register(this);
				isRegister = true;
			}
			Intent intent = new Intent(this, CarTypeActivity.class);
			intent.putExtra("brand_id", brand_id);
			intent.putExtra("brand_imgurl", brand_imgurl);
			startActivity(intent);
			// The keyword is cleared before the car-type screen returns, so the event-driven query
			// runs without it.
			ed_title_search.setText("");
			ed_title_search.setHint("请输入配件编码，产品查询搜索");
			keywords = null;// 关键字
			break;
		case R.id.iv_ed_search_shop:
			// Remembers that a search was submitted; onTextChanged clears the flag when the box is
			// emptied.
			isSearchClick = true;
			// The text is trimmed, and an empty box gives an empty string rather than null as the
			// keyword.
			keywords = ed_title_search.getText().toString().trim();
			// 搜索前先清空数据
			shopDetailList.clear();
			page = 1;
			getGoodsList();//点击搜索时看改变的关键字搜索
			break;
		default:
			break;
		}
	}

	/**
	 * 是否点击过搜索，输入框清空时重置
	 */
	private boolean isSearchClick;

	@Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count,
			int after) {

	}

	@Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Only resets isSearchClick, and only once the trimmed text becomes empty; typing does not
		// trigger a query.
		String currentContent = ed_title_search.getText().toString().trim();
		if (isSearchClick) {
			if (currentContent.equals("")) {
				isSearchClick = false;
			}
		}

	}

	@Override
    public void afterTextChanged(Editable edit) {

	}

	/**
	 * Describe: 获取服务器联网请求成功响应数据信息
	 */
	@Override
    public void onSuccess(String method, Object object) {
		// 商品列表
		if (StringUtils.isEquals(method,
				ApiInterfaceTool.API_QueryGoodsList.getId())) {
			// The cast relies on this method id always returning a ShopDetailResponse.
			ShopDetailResponse shopDetailResponse = (ShopDetailResponse) object;

			shopDetailList.addAll(shopDetailResponse.getData());
			// For example, a page of 10 rows lets the next pull-up ask for page + 1, while 4 rows
			// marks the end.
			sizeTag = shopDetailResponse.getData().size();
			shopDetailAdapter.notifyDataSetChanged();
			// Recommended rows keep the "guess you like" header visible; results from a real query
			// hide it.
			if(!getDataTag.equals("RECOMMEND")){
				rl_search_remin.setVisibility(View.GONE);
				tv_recommend.setVisibility(View.GONE);
			}
			
		}
		// Runs for every success, whatever the method id, so the dialog and the refresh indicator
		// never stay open.
		dismissWaittingDialog();
		sleepTimeCloseTag();
		nothing_search.setVisibility(View.GONE);
	}

	/**
	 * Describe: 获取服务器联网请求失败数据
	 */
	@Override
    public void onError(String method, int status_code, String info) {
		dismissWaittingDialog();
		// A failed later page (pull-up) keeps the rows shown and steps page back, so the next
		// pull-up asks for it again. On page 1, getDataTag names the request that failed. A failed
		// recommendation request shows the empty state. Any other failure falls back to the
		// recommendation list once, so failures never chain into repeated requests.
		if(page > 1){
			page--;
		}else if(getDataTag != null && getDataTag.equals("RECOMMEND")){
			nothing_search.setVisibility(View.VISIBLE);
			tv_recommend.setVisibility(View.GONE);
			rl_search_remin.setVisibility(View.GONE);
		}else{
			recommendList();
			tv_recommend.setVisibility(View.VISIBLE);
			rl_search_remin.setVisibility(View.VISIBLE);
		}
		sleepTimeCloseTag();

	}


	/**
	 * Describe: 当listView点击时跳转到商品详情
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		// The refreshable list counts a row in front of the data, so position 1 maps to index 0.
		intent.putExtra("goods_id", shopDetailList.get(position - 1).getGoods_id());
		startActivity(intent);

	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests for this listener, so no callback touches the views after
		// destroy.
		BasicRequestOperaction.getInstance().onCancelTask(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		rl_search_remin.setVisibility(View.GONE);
		// A page shorter than 10 rows means the last page has been reached, so only the refresh
		// indicator is closed and page is not advanced.
		if (sizeTag < page_size) {
			sleepTimeCloseTag();
		} else {
			// Advanced before the request; if it fails, onError steps it back so the same page is
			// asked for again.
			page++;
			if(getDataTag != null && getDataTag.equals("getGoodsList")){
				getGoodsList();
			}
			if(getDataTag != null && getDataTag.equals("RECOMMEND")){
				recommendList();
			}
			if(StringUtils.isEquals(getDataTag, "getGoodsListWithoutCar")){
				getGoodsListWithoutCar();
			}
			
		}
	}

	@Override
	public void showMaskListener(boolean isShow) {
		if (isShow) {
			maskView.setVisibility(View.VISIBLE);
		} else {
			maskView.setVisibility(View.GONE);
		}
	}

	/**
	 * Describe: 配件、城市选项的回调方法
	 */
	@Override
	public void onPartsItemClick(View v, String parts_class_id,
			String parts_class_name, String areas_id, String areas_name,
			String tag) {

		// Any part-class or city choice restarts paging from the first page.
		page = 1;

		// The tag decides which filter the arguments update; the other filter keeps its value.
		if (StringUtils.isEquals(tag, "PARTS_CLASS")) {
			this.parts_class_id = parts_class_id;
		}

		if (StringUtils.isEquals(tag, "CITY_SELECT")) {
			this.city_id = areas_id;
		}
		// 更改标题
		if (StringUtils.isEquals(tag, "PARTS_CLASS")
				&& parts_class_name != null) {
			tv_parts_select.setText(parts_class_name);
		}

		// A null name means the part filter was cleared, so the default label returns.
		if (StringUtils.isEquals(tag, "PARTS_CLASS")
				&& parts_class_name == null) {
			tv_parts_select.setText(getResources().getString(
					R.string.select_component));
		}

		if (StringUtils.isEquals(tag, "CITY_SELECT") && areas_name != null) {
			tv_send_city.setText(areas_name);
		}

		if (shopDetailList.size() > 0) {
			shopDetailList.clear();
		}

		showWaittingDialog();

		// Always the full query with car fields, whatever getDataTag held before.
		getGoodsList();

	}

	/**
	 * Describe: 当selectTwo 升序降序的点击回调和selectThree 类型的回调
	 */
	@Override
	public void OnClickButton(View v, int count) {
		// Reset for every button, including ones that reach the default branch and send no query.
		page = 1;
		switch (v.getId()) {

		// ======================筛选回调=======================//

		case R.id.tv_no_limit: // 不限

			// Each type option clears the list, sets goods_classify to the code listed at its
			// field and then queries; null removes the type filter.
			shopDetailList.clear();
			goods_classify = null;
			getGoodsList();
			tv_parts_classify.setText(getResources().getString(
					R.string.parts_type));
			break;

		case R.id.tv_original_parts: // 原厂件

			shopDetailList.clear();
			goods_classify = "2";
			getGoodsList();
			tv_parts_classify
					.setText(getResources().getString(R.string.original_parts));
			break;

		case R.id.tv_brand_parts: // 品牌件

			shopDetailList.clear();
			goods_classify = "0";
			getGoodsList();
			tv_parts_classify.setText(getResources().getString(
					R.string.brand_parts));
			break;

		case R.id.tv_second_hand: // 二手件

			shopDetailList.clear();
			goods_classify = "1";
			getGoodsList();
			tv_parts_classify.setText(getResources().getString(
					R.string.second_hand));
			break;

		case R.id.tv_four_s_part: // 四s专用件

			shopDetailList.clear();
			goods_classify = "7";
			getGoodsList();
			tv_parts_classify.setText(getResources().getString(
					R.string.four_s_part));
			break;

		case R.id.select_province: // 点击城市

			// Clearing city_id removes the city filter, and the label returns to the
			// shipping-address default.
			city_id = null;

			if (shopDetailList.size() > 0) {
				shopDetailList.clear();
			}
			tv_send_city.setText(getResources().getString(
					R.string.shipping_address));

			getGoodsList();
			break;

			
		case R.id.ll_select_this://点击就近发货
			
			// Without a stored location the else branch uses a fixed default city instead.
			if(ConfigUtil.getLocationModel() != null){
				provinceList = new ArrayList<ProvinceModel>();
				cityList = new ArrayList<CityModel>();
				initAreasTreeModel = ConfigUtil.getInstate()
						.getInitAreasTreeModel();
				provinceList.addAll(initAreasTreeModel.getProvinceList());
				
				// Every city of every province is checked and the last match wins; if none
				// matches, city_id keeps its earlier value while the label still shows the located
				// city.
				for (int i = 0; i < provinceList.size(); i++) {
					for (int j = 0; j < provinceList.get(i).getChild().size(); j++) {
						// The match is a substring test: the area name must contain the located
						// city name.
						if(provinceList.get(i).getChild().get(j).getAreas_name().contains(ConfigUtil.getLocationModel().getCity())){
							city_id = provinceList.get(i).getChild().get(j).getAreas_id();
						}
					}
				}
				tv_send_city.setText(ConfigUtil.getLocationModel().getCity());
				if (shopDetailList.size() > 0) {
					shopDetailList.clear();
				}

				getGoodsList();
			}else{
				// 无定位信息时默认城市
				city_id = "441900";
				tv_send_city.setText("东莞");
				if (shopDetailList.size() > 0) {
					shopDetailList.clear();
				}
				getGoodsList();
			}
			
			break;
		
		case R.id.price_layout: // 价格>升序, 降序

			// count comes from the condition view. An odd count sorts ascending ("0") and an even
			// count sorts descending ("1"). The query named by getDataTag is re-issued.
			if (count % 2 == 1) {
				shopDetailList.clear();
				priceorder = "0";
				if(getDataTag != null && getDataTag.equals("getGoodsList")){
					getGoodsList();
				}
				if(getDataTag != null && getDataTag.equals("RECOMMEND")){
					recommendList();
				}
				if(StringUtils.isEquals(getDataTag, "getGoodsListWithoutCar")){
					getGoodsListWithoutCar();
				}
			} else if (count % 2 == 0) {
				shopDetailList.clear();
				priceorder = "1";
				if(getDataTag != null && getDataTag.equals("getGoodsList")){
					getGoodsList();
				}
				if(getDataTag != null && getDataTag.equals("RECOMMEND")){
					recommendList();
				}
				if(StringUtils.isEquals(getDataTag, "getGoodsListWithoutCar")){
					getGoodsListWithoutCar();
				}
			}

			break;

		case R.id.sales_volume_layout: // 销量>升序, 降序

			// Same parity rule as price, for example count 3 gives 3 % 2 = 1 and salesorder "0",
			// count 4 gives "1"; the price order set earlier is still sent.
			if (count % 2 == 1) {
				shopDetailList.clear();
				salesorder = "0";
				if(getDataTag != null && getDataTag.equals("getGoodsList")){
					getGoodsList();
				}
				if(getDataTag != null && getDataTag.equals("RECOMMEND")){
					recommendList();
				}
				if(StringUtils.isEquals(getDataTag, "getGoodsListWithoutCar")){
					getGoodsListWithoutCar();
				}
			} else if (count % 2 == 0) {
				shopDetailList.clear();
				salesorder = "1";
				if(getDataTag != null && getDataTag.equals("getGoodsList")){
					getGoodsList();
				}
				if(getDataTag != null && getDataTag.equals("RECOMMEND")){
					recommendList();
				}
				if(StringUtils.isEquals(getDataTag, "getGoodsListWithoutCar")){
					getGoodsListWithoutCar();
				}
			}

			break;

		default:
			break;
		}

	}
	/**
	 * Describe: 延迟关闭上拉刷新
	 * 
	 */
	public void sleepTimeCloseTag() {
		// Posted to the list view so it runs on the UI thread after 1000 ms, leaving the refresh
		// indicator visible briefly even when no request was made.
		detailListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				detailListView.onRefreshComplete();
			}
		}, (long) (1 * 1000));
	}
}
