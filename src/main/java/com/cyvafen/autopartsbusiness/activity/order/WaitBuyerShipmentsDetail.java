/*
 * Shows a seller the details of one returned order and the photos the buyer attached to the
 * return. initViews binds the views, reads the order number from the intent and starts the
 * order-detail request while a waiting dialog is shown. onSuccess routes the response to
 * setViewShowData, which fills the header and address text and uses the first goods entry for the
 * returned-item section. The return photos go through setImageShowMethod, which shows up to four
 * thumbnails; tapping one opens ImagePagerActivity at that photo's index. A reminder banner at the
 * top can be closed, and onDestroy cancels any pending request for this activity.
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
 *
 * 买家退货订单详情界面
 */
public class WaitBuyerShipmentsDetail extends CommonSuperActivity
        implements View.OnClickListener, ApiRequestListener {

    private FrameLayout remindLayout;//提醒
    private ImageView remindClose;//关闭提醒
    private TextView orderSn;//订单号
    private TextView orderStatus;//订单状态
    private TextView createTime;//订单创建时间
    private TextView applyTime;//申请退货时间
    private TextView buyerNickName;//买家昵称
    private TextView acceptPeople;//收货人
    private TextView acceptNumber;//收货电话
    private TextView acceptAddress;//收货地址
    private ImageView exitGoodsImage;//退货商品图片
    private TextView exitGoodsName;//退货商品名称
    private TextView GoodsNumber;//商品数量
    private TextView exitGoodsPrice;//商品价格
    private TextView goodsTotalPrice;//商品总价
    private TextView realityReceiptMoney;//实收款
    private TextView exitGoodsNumber;//退货商品数量
    private TextView exitGoodsReason;//退货原因
    private TextView problemDescription;//问题描述

    private LinearLayout imageLayout;
    private ImageView goodsImage1;//图片1
    private ImageView goodsImage2;//图片2
    private ImageView goodsImage3;//图片3
    private ImageView goodsImage4;//图片4

    /**
     * Order number taken from the "put_orderSn" intent extra; it identifies the order in the
     * detail request, so it must be set before loadViewDataMethod runs.
     */
    private String getOrderSn;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_buyer_shipments;
    }

    @Override
    protected void initViews() {
        // This activity is passed as the top bar's click listener, which is how the
        // R.id.leftLayout case in onClick receives the back tap.
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, "订单详情", this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(context, R.color.white));

        remindLayout = (FrameLayout) findViewById(R.id.wait_buyer_shipments_remind_layout);
        remindClose = (ImageView) findViewById(R.id.wait_buyer_shipments_remind_image);

        orderSn = (TextView) findViewById(R.id.wait_buyer_shipments_order_number);
        orderStatus = (TextView) findViewById(R.id.wait_buyer_shipments_order_status);
        createTime = (TextView) findViewById(R.id.wait_buyer_shipments_create_time);
        applyTime = (TextView) findViewById(R.id.wait_buyer_shipments_apply_time);

        buyerNickName = (TextView) findViewById(R.id.wait_buyer_shipments_buyer_nickname);
        acceptPeople = (TextView) findViewById(R.id.wait_buyer_shipments_accept_people);
        acceptNumber = (TextView) findViewById(R.id.wait_buyer_shipments_accept_phone);
        acceptAddress = (TextView) findViewById(R.id.wait_buyer_shipments_accept_address);

        exitGoodsImage = (ImageView) findViewById(R.id.wait_buyer_shipments_Image);
        exitGoodsName = (TextView) findViewById(R.id.wait_buyer_shipments_name);
        GoodsNumber = (TextView) findViewById(R.id.wait_buyer_shipments_number);
        exitGoodsPrice = (TextView) findViewById(R.id.wait_buyer_shipments_price);
        goodsTotalPrice = (TextView) findViewById(R.id.wait_buyer_shipments_total_tv);
        realityReceiptMoney = (TextView) findViewById(R.id.wait_buyer_shipments_reality_pay);
        exitGoodsNumber = (TextView) findViewById(R.id.wait_buyer_shipments_exit_number);
        exitGoodsReason = (TextView) findViewById(R.id.wait_buyer_shipments_exit_reason);
        problemDescription = (TextView) findViewById(R.id.wait_buyer_shipments_problem_description);

        imageLayout = (LinearLayout) findViewById(R.id.wait_buyer_shipments_image_layout);
        goodsImage1 = (ImageView) findViewById(R.id.wait_buyer_shipments_image1);
        goodsImage2 = (ImageView) findViewById(R.id.wait_buyer_shipments_image2);
        goodsImage3 = (ImageView) findViewById(R.id.wait_buyer_shipments_image3);
        goodsImage4 = (ImageView) findViewById(R.id.wait_buyer_shipments_image4);


        // Read before loadViewDataMethod below, which sends this value; if the extra is absent the
        // request goes out with null.
        getOrderSn = getIntent().getStringExtra("put_orderSn");


        loadViewDataMethod();
    }

    @Override
    protected void initEvent() {
        // Only the reminder close icon is wired here; the photo click listeners are attached
        // later, in setImageShowMethod, once the detail has arrived.
        remindClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // GONE removes the reminder banner and frees its space; nothing on this screen shows it
        // again.
        switch (view.getId()){
            case R.id.wait_buyer_shipments_remind_image:
                remindLayout.setVisibility(View.GONE);
                break;
            case R.id.leftLayout:
                finish();
                break;
        }
    }

    /**
     * 加载页面数据
     *
     */
    private void loadViewDataMethod(){

        // The seller id and token come from the stored user model and are sent with the order
        // number. The waiting dialog opened below is closed in onSuccess or onError.
        UserModel userModel = ConfigUtil.getInstate().getUserModel();
//传入商家Id和商家token和 订单的编号
        BasicRequestOperaction.getInstance().loadOrderDetail(this, this, userModel.getSeller_id(),
                userModel.getSeller_token(), getOrderSn);

        showWaittingDialog();
    }
    @Override
    public void onSuccess(String method, Object result) {
        // Results are matched by request id string; only the order-detail id is cast to
        // LoadOrderDetailResponse, but the dialog is dismissed whatever the id.
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_LoadOrderDetailRequest.getId())) {//订单详情接口
            LoadOrderDetailResponse loadOrderDetailResponse = (LoadOrderDetailResponse) result;
            OrderDetailModel data = loadOrderDetailResponse.getData();
            setViewShowData( data);
        }
        dismissWaittingDialog();
    }

    @Override
    public void onError(String method, int statusCode, String errorMsg) {
        dismissWaittingDialog();
        ToastUtils.show(this, errorMsg);

    }

    /**
     * 设置显示数据
     */
    private void setViewShowData(OrderDetailModel data) {
        // Each label is a string resource prefix joined with the raw field, so a null field
        // appears as the text "null" after its label.
        orderSn.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_sn_string)+data.getOrder_sn()  );
        orderStatus.setText(data.getOrder_status_name());
        createTime.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_create_string) + data.getOrder_create_time());
        applyTime.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_apply_string)+ data.getOrder_apply_time());

        buyerNickName.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_buyer_nickname_string)+data.getUser_name());
        acceptPeople.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_accept_people_string)+ data.getOrder_consignee());
        acceptAddress.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_accept_address_string) + data.getOrder_address());
        // The phone number is set on its own, with no label prefix, unlike the neighbouring
        // fields.
        acceptNumber.setText(data.getOrder_mobile());
        goodsTotalPrice.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_goods_total_price_string)+ data.getOrder_total_fee());
        realityReceiptMoney.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_reality_pay_string)+data.getOrder_fee());

        // Only the first entry of goods_list fills the returned-item section; with a null or empty
        // list that section keeps its layout text and no photos are handled.
        if (data.getGoods_list() != null && data.getGoods_list().size() > 0) {
            OrderDetailGoodsModel goods = data.getGoods_list().get(0);

            BitmapUtils.getInstance().loadFilletRectangle(this, exitGoodsImage, goods.getGoods_image_url(), 10);// 退货商品图片
            exitGoodsName.setText(goods.getGoods_name());// 退货商品名称
            GoodsNumber.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_exit_number_string)+goods.getGoods_num());// 商品数量
            exitGoodsPrice.setText(OtherUtil.getStringContext(this,R.string.price_renminbi_symbol_string)+goods.getGoods_fee());// 商品价格
            exitGoodsNumber.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_exit_number_string)+goods.getGoods_num());//退货数量
            exitGoodsReason.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_exit_reason_string)+goods.getReturn_reason());//退货原因
            problemDescription.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_problem_description_string)+goods.getReturn_description());//退货描述


            // The photo strip is shown for a non-empty list and hidden for an empty one; a null
            // list leaves its visibility unchanged.
            final ArrayList<String> images =  goods.getReturn_images();
            if (images != null ){
                if (images.size() > 0){
                    imageLayout.setVisibility(View.VISIBLE);
                    setImageShowMethod(images);
                }else {
                    imageLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     *  设置图片显示
     */
    private void setImageShowMethod(final ArrayList<String> images) {

        // All four slots are hidden first, then the switch reveals as many as there are URLs, from
        // the first slot on; for example, three URLs show slots 1 to 3 with images 0 to 2 and keep
        // slot 4 hidden. Only sizes 1 to 4 match a case; any other size leaves every slot hidden.
        goodsImage1.setVisibility(View.GONE);
        goodsImage2.setVisibility(View.GONE);
        goodsImage3.setVisibility(View.GONE);
        goodsImage4.setVisibility(View.GONE);

        switch (images.size()) {
            case 4:
                goodsImage1.setVisibility(View.VISIBLE);
                goodsImage2.setVisibility(View.VISIBLE);
                goodsImage3.setVisibility(View.VISIBLE);
                goodsImage4.setVisibility(View.VISIBLE);

                BitmapUtils.getInstance().loadImage(context, goodsImage1, images.get(0));
                BitmapUtils.getInstance().loadImage(context, goodsImage2, images.get(1));
                BitmapUtils.getInstance().loadImage(context, goodsImage3, images.get(2));
                BitmapUtils.getInstance().loadImage(context, goodsImage4, images.get(3));
                break;
            case 3:
                goodsImage1.setVisibility(View.VISIBLE);
                goodsImage2.setVisibility(View.VISIBLE);
                goodsImage3.setVisibility(View.VISIBLE);

                BitmapUtils.getInstance().loadImage(context, goodsImage1, images.get(0));
                BitmapUtils.getInstance().loadImage(context, goodsImage2, images.get(1));
                BitmapUtils.getInstance().loadImage(context, goodsImage3, images.get(2));
                break;
            case 2:
                goodsImage1.setVisibility(View.VISIBLE);
                goodsImage2.setVisibility(View.VISIBLE);

                BitmapUtils.getInstance().loadImage(context, goodsImage1, images.get(0));
                BitmapUtils.getInstance().loadImage(context, goodsImage2, images.get(1));
                break;
            case 1:
                goodsImage1.setVisibility(View.VISIBLE);

                BitmapUtils.getInstance().loadImage(context, goodsImage1, images.get(0));
                break;
        }

        // Each slot opens the viewer at its own index in the same list, so slot 3 opens image 2.
        // Listeners are set on hidden slots too, but a GONE view gets no taps.
        goodsImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBrower(0,images);
            }
        });
        goodsImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBrower(1,images);
            }
        });
        goodsImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBrower(2,images);
            }
        });
        goodsImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBrower(3,images);
            }
        });
    }

    /**
     * 图片点击事件
     */
    protected void imageBrower(int position, List<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // The cast requires urls to be a Serializable List; every caller here passes an
        // ArrayList. The keys image_urls and image_index must match what ImagePagerActivity reads.
        intent.putExtra("image_urls", (Serializable) urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and passes this activity, the listener given to
        // loadOrderDetail, to the shared ApiAsyncTask's onCancelRequest.
        ApiAsyncTask.getInstance().onCancelRequest(this);

    }
}
