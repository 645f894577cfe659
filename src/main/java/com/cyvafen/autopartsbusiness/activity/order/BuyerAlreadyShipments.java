/*
 * Loads one order's detail for the signed-in seller and shows the order header, the shipping
 * company and tracking number, the totals, the first goods item's return reason and description,
 * and up to four return photos. initViews binds the views and reads the order number from the
 * intent, then starts the request with a waiting dialog. onSuccess renders only the order-detail
 * result through setViewShowData, and onError closes the dialog and shows the message. Tapping a
 * visible photo opens ImagePagerActivity at that photo within the full list, and onDestroy cancels
 * this activity's pending requests.
 */
package com.cyvafen.autopartsbusiness.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.asynctask.ApiAsyncTask;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.LoadOrderDetailResponse;
import com.cyvafen.autopartsbusiness.model.OrderDetailGoodsModel;
import com.cyvafen.autopartsbusiness.model.OrderDetailModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.show.image.ImagePagerActivity;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
*Function:	买家已发货
*/
public class BuyerAlreadyShipments extends CommonSuperActivity implements View.OnClickListener, ApiRequestListener{
	private FrameLayout remindLayout;//提醒文本layout
	private ImageView remindClose;//提醒文本关闭
	private TextView orderSn;//订单编号
	private TextView orderStatus;//订单状态
	private TextView createTime;//订单创建时间
	private TextView applyTime;//申请时间
	private TextView buyerNickName;//买家昵称
	private ImageView exitGoodsImage;//退货产品图片
	private TextView exitGoodsName;//退货产品名称
	private TextView GoodsNumber;//产品数量
	private TextView exitGoodsPrice;//退货产品价格
	private TextView goodsTotalPrice;//商品总额
	private TextView realityReceiptMoney;//实收款
	private TextView exitGoodsNumber;//退货产品数量
	private TextView exitGoodsReason;//退货产品原因
	private TextView problemDescription;//问题描述
	private LinearLayout imageLayout;//图片列表
	/**
	 * Photo slots one to four, filled in list order by setImageShowMethod; any photo after the
	 * fourth has no slot.
	 */
	private ImageView goodsImage1;
	private ImageView goodsImage2;
	private ImageView goodsImage3;
	private ImageView goodsImage4;
	/**
	 * Filled with the order's delivery company and delivery number, each behind its own localized
	 * prefix.
	 */
	private TextView expressCompany;//快递公司
	private TextView expressNumber;//快递单号
	
	/**
	 * Order number from the "put_orderSn" extra, used as the only order key in loadViewDataMethod;
	 * it stays null when the extra is absent.
	 */
	private String getOrderSn;
	/**
	 * Layout resource whose ids initViews resolves; every findViewById below depends on that
	 * layout defining them.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_buyer_already_shipments;
	}

	@Override
	protected void initViews() {
		// This activity is the top bar's listener, and its R.id.leftLayout case finishes the page.
		getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, "订单详情", this);
		setTopBarTitleTextColor(ViewUtil.getInstent().getColor(context, R.color.white));
		
		remindLayout = (FrameLayout) findViewById(R.id.buyer_already_shipments_remind_layout);
		remindClose = (ImageView) findViewById(R.id.buyer_already_shipments_remind_image);
		orderSn = (TextView) findViewById(R.id.buyer_already_shipments_order_number);
		orderStatus = (TextView) findViewById(R.id.buyer_already_shipments_order_status);
		createTime = (TextView) findViewById(R.id.buyer_already_shipments_create_time);
		applyTime = (TextView) findViewById(R.id.buyer_already_shipments_apply_time);
		buyerNickName = (TextView) findViewById(R.id.buyer_already_shipments_buyer_nickname);
		exitGoodsImage = (ImageView) findViewById(R.id.buyer_already_shipments_Image);
		exitGoodsName = (TextView) findViewById(R.id.buyer_already_shipments_name);
		GoodsNumber = (TextView) findViewById(R.id.buyer_already_shipments_number);
		exitGoodsPrice = (TextView) findViewById(R.id.buyer_already_shipments_price);
		goodsTotalPrice = (TextView) findViewById(R.id.buyer_already_shipments_total_tv);
		realityReceiptMoney = (TextView) findViewById(R.id.buyer_already_shipments_reality_pay);
		exitGoodsNumber = (TextView) findViewById(R.id.buyer_already_shipments_exit_number);
		exitGoodsReason = (TextView) findViewById(R.id.buyer_already_shipments_exit_reason);
		problemDescription = (TextView) findViewById(R.id.buyer_already_shipments_problem_description);
		// Unlike the other views, the photo row is looked up under a wait_buyer_shipments id,
		// which the layout must define for imageLayout to be found.
		imageLayout = (LinearLayout) findViewById(R.id.wait_buyer_shipments_image_layout);
		goodsImage1 = (ImageView) findViewById(R.id.buyer_already_shipments_image1);
		goodsImage2 = (ImageView) findViewById(R.id.buyer_already_shipments_image2);
		goodsImage3 = (ImageView) findViewById(R.id.buyer_already_shipments_image3);
		goodsImage4 = (ImageView) findViewById(R.id.buyer_already_shipments_image4);
		expressCompany = (TextView) findViewById(R.id.buyer_already_shipments_express_company);
		expressNumber = (TextView) findViewById(R.id.buyer_already_shipments_express_number);
		
		// Reading the order number has to come before loadViewDataMethod, which sends this field.
		getOrderSn = getIntent().getStringExtra("put_orderSn");
		// Called last so the views the response fills are already bound.
		loadViewDataMethod();
	}

	/**
	 * Only the reminder's close icon is wired at setup; photo taps get their listeners after the
	 * photo list arrives.
	 */
	@Override
	protected void initEvent() {
		remindClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buyer_already_shipments_remind_image://关闭提醒文本
			// Hiding the reminder removes it from the layout, so the content below shifts up.
			remindLayout.setVisibility(View.GONE);
			break;
		case R.id.leftLayout://返回
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取订单详情
	 */
	private void loadViewDataMethod() {
		// Seller id and token from the stored user model go out with the order number in the
		// detail request.
		UserModel userModel = ConfigUtil.getInstate().getUserModel();
		BasicRequestOperaction.getInstance().loadOrderDetail(this, this, userModel.getSeller_id(), userModel.getSeller_token(), getOrderSn);
		// Paired with the dismissals in onSuccess for this API and in onError.
		showWaittingDialog();
	}
	@Override
	public void onSuccess(String apiName, Object data) {
		// Only the order-detail API name is handled; any other result is dropped, and the dialog
		// is not dismissed here.
		if (StringUtils.isEquals(apiName, ApiInterfaceTool.API_LoadOrderDetailRequest.getId())) {
			LoadOrderDetailResponse response = (LoadOrderDetailResponse) data;
			OrderDetailModel model = response.getData();
			dismissWaittingDialog();
			setViewShowData(model);
		}
	}
	/**
	 * Every error, whatever its API name, closes the waiting dialog and shows msg as a toast.
	 */
	@Override
	public void onError(String apiName, int responseCode, String msg) {
		dismissWaittingDialog();
		ToastUtils.show(this, msg);
	}

	/**
	 * Labels join a localized prefix with the raw model value, e.g. the express-number prefix
	 * followed by delivery_sn, with no formatting applied.
	 */
	private void setViewShowData(OrderDetailModel model) {
		orderSn.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_sn_string)+model.getOrder_sn());
		orderStatus.setText(model.getOrder_status_name());
		createTime.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_create_string)+model.getOrder_create_time());
		applyTime.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_apply_string)+model.getOrder_apply_time());
		buyerNickName.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_buyer_nickname_string)+model.getUser_name());
		expressCompany.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_express_company_string)+model.getDelivery_company());
		expressNumber.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_express_number_string)+model.getDelivery_sn());
		goodsTotalPrice.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_goods_total_price_string)+model.getOrder_total_fee());
		realityReceiptMoney.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_reality_pay_string)+model.getOrder_fee());
		// Only the first goods entry is displayed; a null or empty goods list leaves the goods and
		// return fields at their layout text.
		if(model.getGoods_list() != null && model.getGoods_list().size() > 0){
			OrderDetailGoodsModel goodsModel = model.getGoods_list().get(0);
			BitmapUtils.getInstance().loadFilletRectangle(this, exitGoodsImage, goodsModel.getGoods_image_url(), 10);
			exitGoodsName.setText(goodsModel.getGoods_name());
			// GoodsNumber and exitGoodsNumber both receive goods_num behind the same prefix.
			GoodsNumber.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_exit_number_string)+goodsModel.getGoods_num());
			exitGoodsPrice.setText(OtherUtil.getStringContext(this, R.string.price_renminbi_symbol_string)+goodsModel.getGoods_fee());
			exitGoodsNumber.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_exit_number_string)+goodsModel.getGoods_num());
			exitGoodsReason.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_exit_reason_string)+goodsModel.getReturn_reason());
			problemDescription.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_problem_description_string)+goodsModel.getReturn_description());
			// A null photo list leaves imageLayout as the layout set it, and an empty one hides
			// it.
			ArrayList<String> list = goodsModel.getReturn_images();
			if (list != null) {
				if (list.size() > 0) {
					imageLayout.setVisibility(View.VISIBLE);
					setImageShowMethod(list);
				} else {
					imageLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 加载动态获取的产品图片
	 * @param list
	 */
	private void setImageShowMethod(final ArrayList<String> list) {
		// Every slot is reset to GONE first, e.g. three photos show slots 1 to 3 and leave slot 4
		// hidden.
		goodsImage1.setVisibility(View.GONE);
		goodsImage2.setVisibility(View.GONE);
		goodsImage3.setVisibility(View.GONE);
		goodsImage4.setVisibility(View.GONE);
		// A size above four matches no case, so all slots stay hidden while imageLayout is
		// visible.
		switch (list.size()) {
		case 1:
			goodsImage1.setVisibility(View.VISIBLE);
			BitmapUtils.getInstance().loadImage(context, goodsImage1, list.get(0));
			break;

		case 2:
			goodsImage1.setVisibility(View.VISIBLE);
			goodsImage2.setVisibility(View.VISIBLE);
			BitmapUtils.getInstance().loadImage(context, goodsImage1, list.get(0));
			BitmapUtils.getInstance().loadImage(context, goodsImage2, list.get(1));
			break;
		case 3:
			goodsImage1.setVisibility(View.VISIBLE);
			goodsImage2.setVisibility(View.VISIBLE);
			goodsImage3.setVisibility(View.VISIBLE);
			BitmapUtils.getInstance().loadImage(context, goodsImage1, list.get(0));
			BitmapUtils.getInstance().loadImage(context, goodsImage2, list.get(1));
			BitmapUtils.getInstance().loadImage(context, goodsImage3, list.get(2));
			break;
		case 4:
			goodsImage1.setVisibility(View.VISIBLE);
			goodsImage2.setVisibility(View.VISIBLE);
			goodsImage3.setVisibility(View.VISIBLE);
			goodsImage4.setVisibility(View.VISIBLE);
			BitmapUtils.getInstance().loadImage(context, goodsImage1, list.get(0));
			BitmapUtils.getInstance().loadImage(context, goodsImage2, list.get(1));
			BitmapUtils.getInstance().loadImage(context, goodsImage3, list.get(2));
			BitmapUtils.getInstance().loadImage(context, goodsImage4, list.get(3));
			break;

		default:
			break;
		}
		
		// Each slot passes its fixed index and the whole list; hidden slots get listeners too but
		// cannot be clicked while GONE.
		goodsImage1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageBrower(0, list);
			}
		});
		
		goodsImage2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageBrower(1, list);
			}
		});
		
		goodsImage3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageBrower(2, list);
			}
		});

		goodsImage4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageBrower(3, list);
			}
		});
	}

	/**
	 * Starts the photo pager with all URLs and the start index, so paging covers every photo, not
	 * just the tapped one.
	 */
	protected void imageBrower(int position, List<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// The Serializable cast relies on the caller passing an ArrayList; another List type that
		// is not Serializable would throw ClassCastException here.
		intent.putExtra("image_urls", (Serializable) urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * After the base class's teardown, asks ApiAsyncTask to cancel the requests registered for
	 * this activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ApiAsyncTask.getInstance().onCancelRequest(this);
	}
}
