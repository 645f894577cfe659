/*
 * Loads one order's detail from the server for the signed-in seller and fills a read-only page
 * with the order header, the consignee, the totals, the first goods item's return reason and
 * description, and up to four return photos. initViews binds every view, reads the order number
 * from the intent, then sends the request and shows a waiting dialog. onSuccess or onError closes
 * that dialog, and only the order-detail result is passed on to setViewShowData for rendering.
 * Tapping a photo opens ImagePagerActivity on the whole photo list at that photo's index, and
 * onDestroy cancels the requests still tied to this activity.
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
*Function:	商家已经驳回退货（商家建议退货）
*/
public class BusinessAlreadyRefuseGoods extends CommonSuperActivity implements View.OnClickListener, ApiRequestListener{
	private FrameLayout remindLayout;//提醒文本layout
	private ImageView remindClose;//提醒文本关闭
	private TextView orderSn;//订单编号
	private TextView orderStatus;//订单状态
	private TextView createTime;//订单创建时间
	private TextView applyTime;//申请时间
	private TextView buyerNickName;//买家昵称
	private TextView acceptPeople;//收货人
	private TextView acceptNumber;//收货人电话
	private TextView acceptAddress;//收货人地址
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
	 * The four fixed photo slots are filled in list order by setImageShowMethod, so at most four
	 * return photos can appear.
	 */
	private ImageView goodsImage1;
	private ImageView goodsImage2;
	private ImageView goodsImage3;
	private ImageView goodsImage4;
	
	/**
	 * Order number read from the "put_orderSn" intent extra and sent unchanged as the key of the
	 * detail request; it is null if the caller left the extra out.
	 */
	private String getOrderSn;
	/**
	 * Layout resource that holds every id looked up in initViews, so an id renamed there must also
	 * be renamed in the findViewById calls.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_business_already_refuse;
	}

	@Override
	protected void initViews() {
		// The top bar gets this activity as its listener, and onClick treats R.id.leftLayout as
		// the back action.
		getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, "订单详情", this);
		setTopBarTitleTextColor(ViewUtil.getInstent().getColor(context, R.color.white));
		
		remindLayout = (FrameLayout) findViewById(R.id.already_refuse_remind_layout);
		remindClose = (ImageView) findViewById(R.id.already_refuse_remind_image);
		orderSn = (TextView) findViewById(R.id.already_refuse_order_number);
		orderStatus = (TextView) findViewById(R.id.already_refuse_order_status);
		createTime = (TextView) findViewById(R.id.already_refuse_create_time);
		applyTime = (TextView) findViewById(R.id.already_refuse_apply_time);
		buyerNickName = (TextView) findViewById(R.id.already_refuse_buyer_nickname);
		acceptPeople = (TextView) findViewById(R.id.already_refuse_accept_people);
		acceptNumber = (TextView) findViewById(R.id.already_refuse_accept_phone);
		acceptAddress = (TextView) findViewById(R.id.already_refuse_accept_address);
		exitGoodsImage = (ImageView) findViewById(R.id.already_refuse_Image);
		exitGoodsName = (TextView) findViewById(R.id.already_refuse_name);
		GoodsNumber = (TextView) findViewById(R.id.already_refuse_number);
		exitGoodsPrice = (TextView) findViewById(R.id.already_refuse_price);
		goodsTotalPrice = (TextView) findViewById(R.id.already_refuse_total_tv);
		realityReceiptMoney = (TextView) findViewById(R.id.already_refuse_reality_pay);
		exitGoodsNumber = (TextView) findViewById(R.id.already_refuse_exit_number);
		exitGoodsReason = (TextView) findViewById(R.id.already_refuse_exit_reason);
		problemDescription = (TextView) findViewById(R.id.already_refuse_problem_description);
		imageLayout = (LinearLayout) findViewById(R.id.already_refuse_image_layout);
		goodsImage1 = (ImageView) findViewById(R.id.already_refuse_image1);
		goodsImage2 = (ImageView) findViewById(R.id.already_refuse_image2);
		goodsImage3 = (ImageView) findViewById(R.id.already_refuse_image3);
		goodsImage4 = (ImageView) findViewById(R.id.already_refuse_image4);
		
		// The order number must be read before loadViewDataMethod runs, because the request is
		// built from this field.
		getOrderSn = getIntent().getStringExtra("put_orderSn");
		// The request starts only after every view is bound, since its success callback writes
		// straight into those views.
		loadViewDataMethod();
	}

	/**
	 * Only the reminder's close icon is wired here; the photo clicks are set later, once the photo
	 * list has arrived.
	 */
	@Override
	protected void initEvent() {
		remindClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.already_refuse_remind_image://关闭提醒文本
			// GONE also frees the space the reminder took, so the order details below move up.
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
		// Seller id and token come from the stored user model and are sent together with the order
		// number.
		UserModel userModel = ConfigUtil.getInstate().getUserModel();
		BasicRequestOperaction.getInstance().loadOrderDetail(this, this, userModel.getSeller_id(), userModel.getSeller_token(), getOrderSn);
		// The waiting dialog stays up until onSuccess for this API or onError dismisses it.
		showWaittingDialog();
	}
	@Override
	public void onSuccess(String apiName, Object data) {
		// Results for any other API name are ignored here, and in that case this method does not
		// close the waiting dialog.
		if (StringUtils.isEquals(apiName, ApiInterfaceTool.API_LoadOrderDetailRequest.getId())) {
			LoadOrderDetailResponse response = (LoadOrderDetailResponse) data;
			OrderDetailModel model = response.getData();
			dismissWaittingDialog();
			setViewShowData(model);
		}
	}
	/**
	 * Any failing request, whatever its API name, closes the waiting dialog and shows msg as a
	 * toast.
	 */
	@Override
	public void onError(String apiName, int responseCode, String msg) {
		dismissWaittingDialog();
		ToastUtils.show(this, msg);
	}

	/**
	 * Each label is a localized prefix string followed by the raw model value, e.g. the
	 * order-number prefix plus the order number, shown exactly as the model holds it; the
	 * consignee phone is the one field set without a prefix.
	 */
	private void setViewShowData(OrderDetailModel model) {
		orderSn.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_sn_string)+model.getOrder_sn());
		orderStatus.setText(model.getOrder_status_name());
		createTime.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_create_string)+model.getOrder_create_time());
		applyTime.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_apply_string)+model.getOrder_apply_time());
		buyerNickName.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_buyer_nickname_string)+model.getUser_name());
		acceptPeople.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_accept_people_string)+model.getOrder_consignee());
		acceptAddress.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_accept_address_string)+model.getOrder_address());
		acceptNumber.setText(model.getOrder_mobile());
		goodsTotalPrice.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_goods_total_price_string)+model.getOrder_total_fee());
		realityReceiptMoney.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_reality_pay_string)+model.getOrder_fee());
		// Only the first entry of the goods list is shown; with a null or empty list every goods
		// and return field keeps its layout text.
		if(model.getGoods_list() != null && model.getGoods_list().size() > 0){
			OrderDetailGoodsModel goodsModel = model.getGoods_list().get(0);
			BitmapUtils.getInstance().loadFilletRectangle(this, exitGoodsImage, goodsModel.getGoods_image_url(), 10);
			exitGoodsName.setText(goodsModel.getGoods_name());
			// This line and the exitGoodsNumber line both show goods_num with the same prefix, so
			// the quantity appears in two places.
			GoodsNumber.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_exit_number_string)+goodsModel.getGoods_num());
			exitGoodsPrice.setText(OtherUtil.getStringContext(this, R.string.price_renminbi_symbol_string)+goodsModel.getGoods_fee());
			exitGoodsNumber.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_exit_number_string)+goodsModel.getGoods_num());
			exitGoodsReason.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_exit_reason_string)+goodsModel.getReturn_reason());
			problemDescription.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_problem_description_string)+goodsModel.getReturn_description());
			// A null photo list leaves imageLayout at its layout visibility, while an empty list
			// hides it.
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
		// All four slots are hidden first so only those matched to list entries show; a list of
		// two, for example, shows slots 1 and 2 and keeps 3 and 4 gone.
		goodsImage1.setVisibility(View.GONE);
		goodsImage2.setVisibility(View.GONE);
		goodsImage3.setVisibility(View.GONE);
		goodsImage4.setVisibility(View.GONE);
		// Sizes above four fall through to default, which leaves every slot hidden while
		// imageLayout stays visible.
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
		
		// Listeners go on all four slots, but a GONE view receives no clicks, so only visible
		// slots open the pager; each passes its own index with the full list.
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
	 * Opens the photo pager with the whole URL list and the tapped index, so the viewer starts on
	 * that photo and can page through the rest.
	 */
	protected void imageBrower(int position, List<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// The cast holds for the ArrayList passed from setImageShowMethod; a List that is not
		// Serializable would throw ClassCastException here.
		intent.putExtra("image_urls", (Serializable) urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Once the activity is destroyed, asks ApiAsyncTask to cancel the requests registered for it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ApiAsyncTask.getInstance().onCancelRequest(this);
	}
}
