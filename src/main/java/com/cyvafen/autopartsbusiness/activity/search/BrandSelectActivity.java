/*
 * Shows a grid of car brands that can be filtered by name, loads further pages on pull-up, and
 * opens the next screen for the brand tapped. Every request goes through getData, which records
 * the name it sent. onSuccess replaces the grid on page 1 and appends on later pages. The text
 * watcher keeps the typed name, but the name is sent only when the search icon is tapped. Clearing
 * the box reloads the unfiltered first page.
 */
package com.cyvafen.autopartsbusiness.activity.search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.ui.CommonSuperActivity;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.publish.SelectCarTypeActivity;
import com.cyvafen.autopartsbusiness.adapter.BrandGridAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.BrandSecletResponse;
import com.cyvafen.autopartsbusiness.model.BrandSecletModel;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandSelectActivity extends CommonSuperActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher, ApiRequestListener, PullToRefreshBase.OnRefreshListener2 {

	private EditText ed_search_brand;

	/**
	 * Holds the is_publish extra; only the exact value "isPublish" sends a tapped brand to
	 * SelectCarTypeActivity.
	 */
	private String isPublish;

	/**
	 * brand_name is the trimmed text after each edit and is what the search icon sends.
	 * brand_name_change is the same text read during the edit and is used only to spot an emptied
	 * box.
	 */
	private String brand_name, brand_name_change;

	// The name sent with the last request, so that a pull-up keeps the filter of the brands shown.
	private String brand_name_search;

	private ImageView iv_btn_search_brand;

	private PullToRefreshGridView gridView;

	private BrandGridAdapter brandGridAdapter;

	private List<BrandSecletModel> list;

	/**
	 * The page last requested, starting at 1; while it is 1, a reply replaces the grid instead of
	 * extending it.
	 */
	private int page = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_brand_select;
	}

	@Override
	protected void initViews() {

		getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1,
				"返回", null,
				getString(R.string.title_search_parts), this);
		setTopBarTitleTextColor(ViewUtil
				.getInstent().getColor(this, R.color.white));

		isPublish = getIntent().getStringExtra("is_publish");

		ed_search_brand = (EditText) findViewById(R.id.ed_search_brand);

		iv_btn_search_brand = (ImageView) findViewById(R.id.iv_btn_search_brand);

		gridView = (PullToRefreshGridView) findViewById(R.id.gridView);

		// Only pulling from the end is allowed, which drives onPullUpToRefresh for the next page.
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		getData(null, String.valueOf(page));

		list = new ArrayList<BrandSecletModel>();

		brandGridAdapter = new BrandGridAdapter(BrandSelectActivity.this, list);

		gridView.setAdapter(brandGridAdapter);

	}

	@Override
	protected void initEvent() {
		iv_btn_search_brand.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		ed_search_brand.addTextChangedListener(this);
		gridView.setOnRefreshListener(this);
	}

	private void getData(String brand_name, String page) {
		showWaittingDialog();
		brand_name_search = brand_name;
		BasicRequestOperaction.getInstance().brandSeclet(this, this, brand_name,
				page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_btn_search_brand:

				// A new search restarts at page 1 so onSuccess replaces the grid; brand_name is
				// still null if nothing has been typed, and it is sent as it is.
				page = 1;

				getData(brand_name, String.valueOf(page));

				break;

			case R.id.leftLayout:
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The null check is needed because the extra is absent when CarTypeActivity's switch-brand
		// button opens this screen.
		if ((isPublish != null) && isPublish.equals("isPublish")){

			Intent intent = new Intent(BrandSelectActivity.this, SelectCarTypeActivity.class);

			intent.putExtra("brand_id",list.get(position).getBrand_id());

			intent.putExtra("brand_imgurl",list.get(position).getBrand_imgurl());

			startActivity(intent);

		}else {

			Intent intent = new Intent(BrandSelectActivity.this, CarTypeActivity.class);

			intent.putExtra("brand_id",list.get(position).getBrand_id());

			intent.putExtra("brand_imgurl",list.get(position).getBrand_imgurl());

			startActivity(intent);

			// Only this branch closes the brand grid; in the publish flow the grid stays open
			// behind the next screen.
			finish();

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		brand_name_change = ed_search_brand.getText().toString().trim();

		// Emptying the box resets to page 1 and reloads all brands without waiting for the search
		// icon; non-empty text sends nothing until the icon is tapped.
		if (brand_name_change.equals("")){

			page = 1;

			getData(null,String.valueOf(page));
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

		brand_name = ed_search_brand.getText().toString().trim();

	}

	@Override
	public void onSuccess(String method, Object result) {

		dismissWaittingDialog();

		BrandSecletResponse response = (BrandSecletResponse) result;

		if (page == 1){

			list.clear();

		}
		
		// The check below looks only at the first item of the whole list, so on an appended page
		// it sees the entry already at the top.
		list.addAll(response.getData());

		// drop the leading "不限" entry
		if (StringUtils.isEquals(list.get(0).getBrand_name(), "不限")){

			list.remove(0);

		}

		brandGridAdapter.notifyDataSetChanged();

		// Ends the pull-up indicator for both first-page and appended replies.
		gridView.onRefreshComplete();

	}

	@Override
	public void onError(String method, int statusCode, String message) {
		dismissWaittingDialog();
		gridView.onRefreshComplete();

		// The grid is cleared and the toast shown only when a name was typed and page 1 failed. A
		// failed unfiltered load or a failed later page (pull-up) keeps the current items.
		if (page == 1 && !StringUtils.isEmpty(brand_name)){

			ToastUtils.show(BrandSelectActivity.this,"暂无该品牌");
			list.clear();
			brandGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Once page is above 1, onSuccess appends this response. It asks with the name of the
		// last search, so the next page matches the brands shown.
		page = page + 1;
		getData(brand_name_search,String.valueOf(page));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests started with this activity as their listener.
		BasicRequestOperaction.getInstance().onCancelTask(this);
	}
}
