/*
 * Shows a seller the details of an order awaiting shipment, with every item in the order.
 * initViews binds the views, reads the order number from the intent and starts the order-detail
 * request under a waiting dialog. onSuccess hands the response to setViewShowData, which fills the
 * header text inside a NullPointerException guard and then builds the goods ListView with
 * AlreadyShipmentsGoodsAdapter. The date row switches between cancel time and creation time
 * according to the order status.
 */
package com.cyvafen.autopartsbusiness.activity.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.LogUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.adapter.AlreadyShipmentsGoodsAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiAsyncTask;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.LoadOrderDetailResponse;
import com.cyvafen.autopartsbusiness.model.OrderDetailGoodsModel;
import com.cyvafen.autopartsbusiness.model.OrderDetailModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.ConstantUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.util.ArrayList;

/**
 *
 * 待发货订单详情操作流程
 */
public class WaitShipmentsDetail extends CommonSuperActivity
        implements ApiRequestListener, View.OnClickListener {
    private FrameLayout remindLayout;//提醒
    private ImageView remindClose;//关闭提醒
    private TextView orderSn;//订单号
    private TextView orderStatus;//订单状态
    private TextView createTime;//订单创建时间

    private TextView buyerNickName;//买家昵称
    private TextView acceptPeople;//待发货的收货人
    private TextView acceptNumber;//收货人电话
    private TextView acceptAddress;//收货人地址
    private ListView goodsListView;//商品列表

    /**
     * Built in setViewShowData from the response's goods list; null until the detail arrives.
     */
    private AlreadyShipmentsGoodsAdapter adapter;//商品列表的适配器

    private TextView goodsTotalPrice;//商品总价
    private TextView realityReceiptMoney;//实收款
    private String getOrderSn;
    /**
     * Starts as an empty list in initViews and is replaced by the list in the response.
     */
    private ArrayList<OrderDetailGoodsModel> goodsLists;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_shipments_detail;
    }

    @Override
    protected void initViews() {
        // This activity is the top bar's listener, so the back tap reaches the R.id.leftLayout
        // case in onClick.
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, "订单详情", this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(context, R.color.white));

        remindLayout = (FrameLayout) findViewById(R.id.wait_shipments_detail_remind_layout);
        remindClose = (ImageView) findViewById(R.id.wait_shipments_detail_remind_image);

        orderSn = (TextView) findViewById(R.id.wait_shipments_detail_order_number);
        orderStatus = (TextView) findViewById(R.id.wait_shipments_detail_order_status);
        createTime = (TextView) findViewById(R.id.wait_shipments_detail_create_time);


        buyerNickName = (TextView) findViewById(R.id.wait_shipments_detail_buyer_nickname);
        acceptPeople = (TextView) findViewById(R.id.wait_shipments_detail_accept_people);
        acceptNumber = (TextView) findViewById(R.id.wait_shipments_detail_accept_number);
        acceptAddress = (TextView) findViewById(R.id.wait_shipments_detail_accept_address);

        goodsListView = (ListView) findViewById(R.id.wait_shipments_detail_listview);

        goodsTotalPrice = (TextView) findViewById(R.id.wait_shipments_detail_total_tv);
        realityReceiptMoney = (TextView) findViewById(R.id.wait_shipments_detail_pay_tv);

        // Must be read before loadViewDataMethod, which sends it as the order key.
        getOrderSn = getIntent().getStringExtra("put_orderSn");

        goodsLists = new ArrayList<>();

        loadViewDataMethod();
    }

    @Override
    protected void initEvent() {
        remindClose.setOnClickListener(this);

    }
    /**
     * 加载页面数据
     *
     */
    private void loadViewDataMethod(){
        // The seller id and token from the stored user model go with the order number; the dialog
        // is closed in onSuccess or onError.
        UserModel userModel = ConfigUtil.getInstate().getUserModel();

        BasicRequestOperaction.getInstance().loadOrderDetail(this, this, userModel.getSeller_id(),
                userModel.getSeller_token(), getOrderSn);

        showWaittingDialog();
    }

    /**
     * 设置显示数据
     */
    private void setViewShowData( OrderDetailModel data) {
        // A NullPointerException here, from a null data or a null order_status for example, is
        // caught and logged only when LogUtils.isDebug is set; the views after the failing line
        // keep their layout text.
        try {
            orderSn.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_sn_string) + data.getOrder_sn());
            orderStatus.setText(data.getOrder_status_name());
           // When order_status equals the cancelled-transaction constant, this row shows the
           // cancel time under its own label; any other status shows the creation time.
           if(data.getOrder_status().equals(ConstantUtil.ORDER_STAUTS_TRANSACTION_ALREADY_CANCLE)){//取消时间
               createTime.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_cancel_time)+ data.getOrder_cancel_time());
           }else {//创建时间
               createTime.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_create_string)+ data.getOrder_create_time());
           }

            buyerNickName.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_buyer_nickname_string) + data.getUser_name());
            acceptPeople.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_accept_people_string) + data.getOrder_consignee());
            acceptAddress.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_accept_address_string) + data.getOrder_address());
            // The phone number has no label prefix, unlike the other fields.
            acceptNumber.setText(data.getOrder_mobile());

            goodsTotalPrice.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_goods_total_price_string) + data.getOrder_total_fee());
            realityReceiptMoney.setText(OtherUtil.getStringContext(this, R.string.order_detail_order_reality_pay_string) + data.getOrder_fee());

        }catch (NullPointerException e){
            if (LogUtils.isDebug){
                LogUtils.e("TAG",e.toString());
            }
        }

        // Runs after the try block, so the adapter gets whatever list the response holds,
        // replacing the empty list made in initViews.
        goodsLists = data.getGoods_list();
        adapter = new AlreadyShipmentsGoodsAdapter(this,goodsLists);
        goodsListView.setAdapter(adapter);
        // Called after setAdapter so that the helper works with the adapter just attached.
        OtherUtil.getInstance(this).setListViewHeightBasedOnChildren(goodsListView);
    }

    @Override
    public void onSuccess(String method, Object result) {

        // In this class the dialog is dismissed inside the detail branch, before the views are
        // filled.
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_LoadOrderDetailRequest.getId())) {//订单详情
            LoadOrderDetailResponse loadOrderDetailResponse = (LoadOrderDetailResponse) result;
            OrderDetailModel data =loadOrderDetailResponse.getData();
            dismissWaittingDialog();
            setViewShowData( data);
        }

    }

    @Override
    public void onError(String method, int statusCode, String errorMsg) {
        dismissWaittingDialog();
        // The toast shows a fixed message; errorMsg and statusCode are not shown.
        ToastUtils.show(this,"提交失败，请重新提交");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, the shared ApiAsyncTask's onCancelRequest gets this activity, the
        // listener used for the detail request.
        ApiAsyncTask.getInstance().onCancelRequest(this);
    }

    @Override
    public void onClick(View v) {
        // The close icon hides the reminder banner with GONE; the top bar's back area finishes the
        // activity.
        switch (v.getId()){
            case R.id.wait_shipments_detail_remind_image:
                remindLayout.setVisibility(View.GONE);
                break;
            case  R.id.leftLayout:
                finish();
                break;
        }
    }
}
