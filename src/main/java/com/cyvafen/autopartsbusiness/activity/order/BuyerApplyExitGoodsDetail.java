/*
 * Shows a buyer's return request for one order. initViews binds the views, reads the order number
 * from the launching intent, and starts an order-detail request with the stored seller id and
 * token while a waiting dialog is shown. The result comes back through onSuccess, which hides the
 * dialog and fills the text views, the first goods item and up to four return photos. onError
 * hides the dialog and toasts the message. Tapping a photo opens ImagePagerActivity at that
 * photo's index, and onDestroy cancels outstanding requests made with this activity as listener.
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
 * 买家申请退货详情
 */
public class BuyerApplyExitGoodsDetail extends CommonSuperActivity implements View.OnClickListener, ApiRequestListener {
    /**
     * Reminder banner and its close icon; tapping the icon sets the banner to GONE, and nothing
     * here shows it again.
     */
    private FrameLayout remindLayout;
    private ImageView remindClose;
    private TextView orderSn, orderStatus, createTime, applyTime, buyerNickName, acceptPeople, acceptNumber, acceptAddress, GoodsNumber, exitGoodsPrice,
            goodsTotalPrice, realityReceiptMoney, exitGoodsNumber, exitGoodsReason, problemDescription;
    private ImageView exitGoodsImage;
    private TextView exitGoodsName;
    private LinearLayout imageLayout;
    /**
     * Four fixed photo slots; setImageShowMethod maps list indexes 0 to 3 onto them in this order.
     */
    private ImageView goodsImage1, goodsImage2, goodsImage3, goodsImage4;

    /**
     * Order number from the "put_orderSn" intent extra. It must be set before loadViewDataMethod
     * runs, which is why that call comes last in initViews.
     */
    private String getOrderSn;

    @Override
    protected int getLayoutId() {// 获取页面布局
        return R.layout.activity_buyer_apply_exit_goods_detail;
    }

    @Override
    protected void initViews() {// 实例化及数据处理
        // Passing this activity as the listener routes the top bar's clicks to onClick, where the
        // leftLayout case closes the screen.
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, "订单详情", this);
        // 设置标题颜色
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(context, R.color.white));

        remindLayout = (FrameLayout) findViewById(R.id.buyer_apply_detail_remind_layout);
        remindClose = (ImageView) findViewById(R.id.buyer_apply_detail_remind_image);
        orderSn = (TextView) findViewById(R.id.buyer_apply_detail_order_number);
        orderStatus = (TextView) findViewById(R.id.buyer_apply_detail_order_status);
        createTime = (TextView) findViewById(R.id.buyer_apply_detail_create_time);
        applyTime = (TextView) findViewById(R.id.buyer_apply_detail_apply_time);
        buyerNickName = (TextView) findViewById(R.id.buyer_apply_detail_buyer_nickname);
        acceptPeople = (TextView) findViewById(R.id.buyer_apply_detail_accept_people);
        acceptNumber = (TextView) findViewById(R.id.buyer_apply_detail_accept_number);
        acceptAddress = (TextView) findViewById(R.id.buyer_apply_detail_accept_address);
        exitGoodsImage = (ImageView) findViewById(R.id.buyer_apply_detail_Image);
        exitGoodsName = (TextView) findViewById(R.id.buyer_apply_detail_name);
        GoodsNumber = (TextView) findViewById(R.id.buyer_apply_detail_number);
        exitGoodsPrice = (TextView) findViewById(R.id.buyer_apply_detail_price);
        goodsTotalPrice = (TextView) findViewById(R.id.buyer_apply_detail_total_tv);
        realityReceiptMoney = (TextView) findViewById(R.id.buyer_apply_detail_reality_pay);
        exitGoodsNumber = (TextView) findViewById(R.id.buyer_apply_detail_exit_number);
        exitGoodsReason = (TextView) findViewById(R.id.buyer_apply_detail_exit_reason);
        problemDescription = (TextView) findViewById(R.id.buyer_apply_detail_problem_description);
        imageLayout = (LinearLayout) findViewById(R.id.buyer_apply_detail_image_layout);
        goodsImage1 = (ImageView) findViewById(R.id.buyer_apply_detail_image1);
        goodsImage2 = (ImageView) findViewById(R.id.buyer_apply_detail_image2);
        goodsImage3 = (ImageView) findViewById(R.id.buyer_apply_detail_image3);
        goodsImage4 = (ImageView) findViewById(R.id.buyer_apply_detail_image4);

        // 获取传递过来的值
        getOrderSn = getIntent().getStringExtra("put_orderSn");

        loadViewDataMethod();
    }

    @Override
    protected void initEvent() {// 设置监听器
        remindClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyer_apply_detail_remind_image:
                remindLayout.setVisibility(View.GONE);
                break;
            // Back control of the top bar set up in initViews.
            case R.id.leftLayout:
                finish();
                break;

        }
    }

    /**
     * Sends the stored seller id and token with getOrderSn. The dialog shown here is dismissed
     * only by onSuccess for the order-detail method or by onError.
     */
    private void loadViewDataMethod() {
        UserModel userModel = ConfigUtil.getInstate().getUserModel();
        BasicRequestOperaction.getInstance().loadOrderDetail(this, this, userModel.getSeller_id(), userModel.getSeller_token(), getOrderSn);
        showWaittingDialog();
    }

    /**
     * Fills the order header from the model and the goods section from the first goods item only.
     * With a null or empty goods list, the goods, return and photo views keep whatever the layout
     * gave them.
     */
    private void setViewShowData(OrderDetailModel orderDetailModel) {
        orderSn.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_sn_string) + orderDetailModel.getOrder_sn());
        orderStatus.setText(orderDetailModel.getOrder_status_name());
        createTime.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_create_string) + orderDetailModel.getOrder_create_time());
        applyTime.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_apply_string) + orderDetailModel.getOrder_apply_time());
        buyerNickName.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_buyer_nickname_string) + orderDetailModel.getUser_name());
        acceptPeople.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_accept_people_string) + orderDetailModel.getOrder_consignee());
        acceptAddress.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_accept_address_string) + orderDetailModel.getOrder_address());
        // The phone number is set without a label prefix, unlike the fields around it.
        acceptNumber.setText(orderDetailModel.getOrder_mobile());
        goodsTotalPrice.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_goods_total_price_string) + orderDetailModel.getOrder_total_fee());
        realityReceiptMoney.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_reality_pay_string) + orderDetailModel.getOrder_fee());
        if (orderDetailModel.getGoods_list() != null) {
            if (orderDetailModel.getGoods_list().size() > 0) {
                OrderDetailGoodsModel orderDetailGoodsModel = orderDetailModel.getGoods_list().get(0);
                BitmapUtils.getInstance().loadFilletRectangle(this, exitGoodsImage, orderDetailGoodsModel.getGoods_image_url(), 10);
                exitGoodsName.setText(orderDetailGoodsModel.getGoods_name());
                GoodsNumber.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_exit_number_string) + orderDetailGoodsModel.getGoods_num());
                exitGoodsPrice.setText(OtherUtil.getStringContext(this, R.string.price_renminbi_symbol_string) + orderDetailGoodsModel.getGoods_fee());

                // The return section shows goods_num again, with the same label that GoodsNumber
                // uses above.
                exitGoodsNumber.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_exit_number_string) + orderDetailGoodsModel.getGoods_num());
                exitGoodsReason.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_exit_reason_string) + orderDetailGoodsModel.getReturn_reason());
                problemDescription.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_problem_description_string) + orderDetailGoodsModel.getReturn_description());

                final ArrayList<String> images = orderDetailGoodsModel.getReturn_images();
                // A null list leaves imageLayout's visibility as the layout set it; an empty list
                // hides it.
                if (images != null) {
                    if (images.size() > 0) {
                        imageLayout.setVisibility(View.VISIBLE);
                        setImageShowMethod(images);
                    } else {
                        imageLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(String method, Object result) {
        // The method id tells which request finished; only the order-detail response is handled,
        // and any other id is ignored.
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_LoadOrderDetailRequest.getId())) {
            LoadOrderDetailResponse loadOrderDetailResponse = (LoadOrderDetailResponse) result;
            OrderDetailModel orderDetailModel = loadOrderDetailResponse.getData();
            dismissWaittingDialog();
            setViewShowData(orderDetailModel);
        }
    }

    @Override
    public void onError(String method, int statusCode, String errorMsg) {
        // Dismisses the dialog for any failed request and shows the server or network message as
        // given.
        dismissWaittingDialog();
        ToastUtils.show(this, errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests started with this activity as listener, so their callbacks do not touch
        // views after destroy.
        ApiAsyncTask.getInstance().onCancelRequest(this);
    }

    /**
     * Hides all four slots first, then shows and loads as many slots as the list has entries. For
     * example, three URLs show slots 1 to 3 with get(0) to get(2) and leave slot 4 hidden. A list
     * of more than four entries matches no case and leaves every slot hidden.
     */
    private void setImageShowMethod(final ArrayList<String> imageShowData){
        goodsImage1.setVisibility(View.GONE);
        goodsImage2.setVisibility(View.GONE);
        goodsImage3.setVisibility(View.GONE);
        goodsImage4.setVisibility(View.GONE);

        switch (imageShowData.size()) {
            case 1:
                goodsImage1.setVisibility(View.VISIBLE);
                BitmapUtils.getInstance().loadImage(context, goodsImage1, imageShowData.get(0));
                break;
            case 2:
                goodsImage1.setVisibility(View.VISIBLE);
                goodsImage2.setVisibility(View.VISIBLE);
                BitmapUtils.getInstance().loadImage(context, goodsImage1, imageShowData.get(0));
                BitmapUtils.getInstance().loadImage(context, goodsImage2, imageShowData.get(1));
                break;
            case 3:
                goodsImage1.setVisibility(View.VISIBLE);
                goodsImage2.setVisibility(View.VISIBLE);
                goodsImage3.setVisibility(View.VISIBLE);
                BitmapUtils.getInstance().loadImage(context, goodsImage1, imageShowData.get(0));
                BitmapUtils.getInstance().loadImage(context, goodsImage2, imageShowData.get(1));
                BitmapUtils.getInstance().loadImage(context, goodsImage3, imageShowData.get(2));
                break;
            case 4:
                goodsImage1.setVisibility(View.VISIBLE);
                goodsImage2.setVisibility(View.VISIBLE);
                goodsImage3.setVisibility(View.VISIBLE);
                goodsImage4.setVisibility(View.VISIBLE);
                BitmapUtils.getInstance().loadImage(context, goodsImage1, imageShowData.get(0));
                BitmapUtils.getInstance().loadImage(context, goodsImage2, imageShowData.get(1));
                BitmapUtils.getInstance().loadImage(context, goodsImage3, imageShowData.get(2));
                BitmapUtils.getInstance().loadImage(context, goodsImage4, imageShowData.get(3));
                break;
        }
        // Listeners go on all four slots whatever the list size. A GONE slot takes no taps, so
        // with one to four URLs the index passed never goes past the list's last index.
        goodsImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBrower(0, imageShowData);
            }
        });
        goodsImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBrower(1, imageShowData);
            }
        });
        goodsImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBrower(2, imageShowData);
            }
        });
        goodsImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBrower(3, imageShowData);
            }
        });
    }

    /**
     * Hands the whole list and the tapped index to the pager. The cast to Serializable holds
     * because setImageShowMethod always passes an ArrayList.
     */
    protected void imageBrower(int position, List<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
