/*
 * Shows one seller's shop: a header with the seller's picture, name, description, 4S label and a
 * search box, above a two-column grid of that seller's goods loaded ten at a time. getData sends
 * the seller_id extra, the page and the search text, and it remembers the text and whether it was
 * a keyword search. Scrolling near the end asks for the next page with that same text. onSuccess
 * replaces the goods on page 1, appends them otherwise, and refreshes the header from each reply.
 * Clearing the box after a keyword search reloads the unfiltered first page.
 */
package com.cyvafen.autopartsbusiness.activity.search;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.adapter.RecyclerAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.BusinessShopResponse;
import com.cyvafen.autopartsbusiness.model.BusinessShopModel;
import com.cyvafen.autopartsbusiness.model.StockGoodsModel;
import com.cyvafen.autopartsbusiness.show.image.ImagePagerActivity;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessShopActivity extends CommonSuperActivity implements
		View.OnClickListener, ApiRequestListener, TextWatcher {

	private GridLayoutManager gridLayoutManager;

	private RecyclerView business_shop_recyclerView;

	private RecyclerAdapter adapter;

	private ImageView pic_business_head, iv_ed_search;

	private TextView company_name, company_profile, tv_four_s;

	/**
	 * Starts as an empty model and is replaced by the data of each successful reply; setHeadView
	 * and the picture click both read it.
	 */
	private BusinessShopModel businessShopModel;

	private List<StockGoodsModel> stockGoodsList;

	private String seller_id;

	/**
	 * True from the moment a scroll sends a page request until onSuccess or onError runs.
	 */
	private boolean loading = false;

	private EditText ed_business_search;

	/**
	 * Trimmed text of the search box, updated on every edit; it is null until the first edit, and
	 * the search button treats null as empty.
	 */
	private String editContent = null;

	/**
	 * The search text sent with the last request, so that later pages keep the filter of the goods
	 * shown rather than take text typed but not searched.
	 */
	private String searchContent;

	/**
	 * Set by getData to "isKeywordsTag" when text was sent and to "isDefault" otherwise; it is
	 * null before the first request.
	 */
	private String isKeywordsTag;

	/**
	 * page is the page last requested; page_size stays 10 for every request.
	 */
	private int page = 1, page_size = 10;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_business_shop;
	}

	@Override
	protected void initViews() {
		getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1,
				"返回", null,
				getString(R.string.business_shop), this);
		setTopBarTitleTextColor(ViewUtil
				.getInstent().getColor(this, R.color.white));

		View headView = getLayoutInflater().inflate(
				R.layout.head_business_shop, null);

		ed_business_search = (EditText) headView
				.findViewById(R.id.ed_business_search);
		iv_ed_search = (ImageView) headView.findViewById(R.id.iv_ed_search);

		pic_business_head = (ImageView) headView
				.findViewById(R.id.pic_business_head);

		company_name = (TextView) headView.findViewById(R.id.company_name);

		company_profile = (TextView) headView.findViewById(R.id.company_profile);

		tv_four_s = (TextView) headView.findViewById(R.id.tv_four_s);

		business_shop_recyclerView = (RecyclerView) findViewById(R.id.business_shop_recyclerView);

		businessShopModel = new BusinessShopModel();

		stockGoodsList = new ArrayList<>();

		gridLayoutManager = new GridLayoutManager(BusinessShopActivity.this, 2);
		business_shop_recyclerView.setLayoutManager(gridLayoutManager);

		adapter = new RecyclerAdapter(BusinessShopActivity.this,
				stockGoodsList, headView);
		business_shop_recyclerView.setAdapter(adapter);

		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {

				// the header row spans both columns
				return position == 0 ? 2 : 1;

			}

		});

		business_shop_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				
				super.onScrolled(recyclerView, dx, dy);

				int totalItemCount = gridLayoutManager.getItemCount();

				int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

				// Requests the next page once the last item is visible. For example, with 21 items
				// (header plus 20 goods) and last visible position 20, 21 < 22 triggers it. The
				// loading flag keeps later scroll events from sending it again until the reply
				// arrives (onSuccess / onError clear it).
				if (!loading && totalItemCount < (lastVisibleItem + 2)) {

					page = page + 1;

					getData(page, page_size, searchContent);

					loading = true;

				}
			}
		});

		// editContent is still null here, so the first request is a default, unfiltered load.
		getData(page, page_size, editContent);

	}

	private void getData(int page, int page_size, String editContent) {
		showWaittingDialog();
		searchContent = editContent;
		if (!StringUtils.isEmpty(editContent)){
			isKeywordsTag = "isKeywordsTag";
		}else {
			isKeywordsTag = "isDefault";
		}
		// The seller id is read from the launching intent on every call, so all pages ask for the
		// same seller.
		seller_id = getIntent().getStringExtra("seller_id");
		BasicRequestOperaction.getInstance().getBusinessShopGoods(this, this,
				seller_id, String.valueOf(page), String.valueOf(page_size),
				editContent);
	}

	@Override
	protected void initEvent() {

		iv_ed_search.setOnClickListener(this);

		pic_business_head.setOnClickListener(this);

		ed_business_search.addTextChangedListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_ed_search:

				// An empty box only shows a toast; clearing the box is handled by onTextChanged
				// instead.
				if (StringUtils.isEmpty(editContent)){

					ToastUtils.show(BusinessShopActivity.this,"请输入搜索内容");

					return;
				}
				// A new search restarts at page 1 so onSuccess replaces the goods instead of
				// appending.
				page = 1;
				getData(page,page_size,editContent);
				break;

			case R.id.pic_business_head:
				Intent intent = new Intent(context, ImagePagerActivity.class);
				List<String> list = new ArrayList<>();
				list.add(businessShopModel.getSeller_head_pic());
				intent.putExtra("image_urls",
						(Serializable) list);
				// Passes a one-item list holding the seller's picture, together with image_index
				// 1.
				intent.putExtra("image_index", 1);
				context.startActivity(intent);
				break;

			case R.id.leftLayout: // 返回
				finish();
				break;
		}
	}

	@Override
	public void onSuccess(String method, Object result) {
		dismissWaittingDialog();
		loading = false;
		BusinessShopResponse response = (BusinessShopResponse) result;
		businessShopModel = response.getData();

		if (page == 1) {
			stockGoodsList.clear();
		}
		stockGoodsList.addAll(businessShopModel.getGoods_list());
		adapter.notifyDataSetChanged();

		// The header is rebuilt from every reply, including replies for later pages.
		setHeadView();

	}

	private void setHeadView() {

		BitmapUtils.getInstance().loadCircleImage(this, pic_business_head,
				businessShopModel.getSeller_head_pic());
		company_name.setText(businessShopModel.getSeller_name());
		company_profile.setText(businessShopModel.getSeller_description());

		// The 4S label shows only when seller_4s is the string "1"; any other value hides it.
		if (businessShopModel.getSeller_4s().equals("1")){
			tv_four_s.setVisibility(View.VISIBLE);
		}else{
			tv_four_s.setVisibility(View.GONE);
		}

	}

	@Override
	public void onError(String method, int statusCode, String message) {
		dismissWaittingDialog();
		// Clearing the flag lets the scroll listener send a request again.
		loading = false;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		editContent = ed_business_search.getText().toString().trim();

		// Only an emptied box after a keyword search reloads. Emptying the box after a default
		// load sends nothing, and typed text waits for the search button.
		if (StringUtils.isEmpty(editContent)&&isKeywordsTag!=null&&isKeywordsTag.equals("isKeywordsTag")) {
			page = 1;
			getData(page, page_size, editContent);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
