/*
 * Shows the details of one order that is shipped or complete. initViews binds the views, reads the
 * order number and status from the launching intent, and sends the order-detail request through
 * loadViewDataMethod while a waiting dialog is shown. The reply goes to onSuccess, which fills
 * every text view and the goods list through setViewShowData, or to onError, which shows a toast.
 * The status from the intent, not from the reply, decides whether the delivery fields are shown
 * and which time is displayed.
 */
package com.cyvafen.autopartsbusiness.activity.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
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
 * 已发货订单详情界面
 */
public class AlreadyShipmentsDetail extends CommonSuperActivity implements View.OnClickListener,ApiRequestListener{

    /**
     * 提醒栏控件
     */
    private FrameLayout remindLayout;

    /**
     * Close button for the reminder bar. Its click is wired in initEvent and hides remindLayout,
     * and no code here shows the bar again.
     */
    private ImageView remindClose;

    private ListView goodsListView;

    /**
     * 订单详情控件
     */
    private TextView orderSn,buyerNickName,acceptPeople,acceptNumber;
    private TextView acceptAddress,expressCompany,expressNumber;
    private TextView shipmentsTime,createTime,orderStatus;
    private TextView goodsTotalPrice,realityReceiptMoney;

    private AlreadyShipmentsGoodsAdapter adapter;

    /**
     * Starts empty in initViews. setViewShowData replaces it with the reply's own list rather than
     * filling it, and builds a new adapter around that list.
     */
    private ArrayList<OrderDetailGoodsModel> goodsLists;

    /**
     * Order number from the "put_orderSn" extra. It is the key sent with the detail request.
     */
    private String getOrderSn;
    /**
     * Status from the "put_orderStatus" extra, which defaults to the shipped status when the extra
     * is absent. It decides which delivery fields are visible and which time label is used.
     */
    private int getOrderStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_already_shipments_detail;
    }

    @Override
    protected void initViews() {
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back,-1,
                "返回",null,"订单详情",this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(context,R.color.white));

        remindLayout = (FrameLayout) findViewById(R.id.already_shipments_detail_remind_layout);
        remindClose = (ImageView) findViewById(R.id.already_shipments_detail_remind_image);

        orderSn = (TextView) findViewById(R.id.already_shipment_detail_order_number);
        orderStatus = (TextView) findViewById(R.id.already_shipment_detail_order_status);
        createTime = (TextView) findViewById(R.id.already_shipment_detail_create_time);
        shipmentsTime = (TextView) findViewById(R.id.already_shipment_detail_shipment_time);

        buyerNickName = (TextView) findViewById(R.id.already_shipment_detail_buyer_nickname);
        acceptPeople = (TextView) findViewById(R.id.already_shipment_detail_accept_people);
        acceptNumber = (TextView) findViewById(R.id.already_shipment_detail_accept_number);
        acceptAddress = (TextView) findViewById(R.id.already_shipment_detail_accept_address);

        expressCompany = (TextView) findViewById(R.id.already_shipment_detail_express_company);
        expressNumber = (TextView) findViewById(R.id.already_shipment_detail_express_number);

        goodsListView = (ListView) findViewById(R.id.already_shipment_detail_listview);

        goodsTotalPrice = (TextView) findViewById(R.id.already_shipment_detail_total_tv);
        realityReceiptMoney = (TextView) findViewById(R.id.already_shipment_detail_pay_tv);

        getOrderStatus = getIntent().getIntExtra("put_orderStatus", ConstantUtil.ORDER_TYPE_ALREADY_SHIPMENTS_STATUS);
        getOrderSn = getIntent().getStringExtra("put_orderSn");

        // 状态3时不显示物流信息
        if(getOrderStatus == ConstantUtil.ORDER_TYPE_ALREADY_COMPLETE_STATUS) {
            expressCompany.setVisibility(View.GONE);
            expressNumber.setVisibility(View.GONE);
        }else {
            // Any status other than complete keeps the courier company and tracking number
            // visible. This includes the default shipped status.
            expressCompany.setVisibility(View.VISIBLE);
            expressNumber.setVisibility(View.VISIBLE);
        }

        // The list must exist before the request goes out. loadViewDataMethod runs last so that
        // every view is bound before a reply can fill it.
        goodsLists = new ArrayList<>();
        loadViewDataMethod();
    }

    @Override
    protected void initEvent() {
        remindClose.setOnClickListener(this);
    }

    /**
     * Reads the seller id and token from the stored user model and requests the detail for
     * getOrderSn. This activity is passed as both context and listener, so the reply comes back to
     * onSuccess or onError, and both close the waiting dialog opened here.
     */
    private void loadViewDataMethod() {
        UserModel userModel = ConfigUtil.getInstate().getUserModel();
        BasicRequestOperaction.getInstance().loadOrderDetail(this,
                this,userModel.getSeller_id(),userModel.getSeller_token(),getOrderSn);
        showWaittingDialog();
    }

    /**
     * Most labels are a string resource followed by the reply's value, for example the
     * order-number prefix plus order_sn. The status name and mobile number are set on their own,
     * without a prefix.
     */
    private void setViewShowData(OrderDetailModel orderDetailModel) {
        orderSn.setText(OtherUtil.getStringContext(this,
                R.string.order_detail_order_sn_string) + orderDetailModel.getOrder_sn());
        orderStatus.setText(orderDetailModel.getOrder_status_name());
        createTime.setText(OtherUtil.getStringContext(this,
                R.string.order_detail_order_create_string) + orderDetailModel.getOrder_create_time());
        // The choice uses the intent status. The shipped status shows the shipping time under the
        // shipments label, and any other status shows the completion time under the complete
        // label.
        if(getOrderStatus == ConstantUtil.ORDER_TYPE_ALREADY_SHIPMENTS_STATUS) {
            shipmentsTime.setText(OtherUtil.getStringContext(this,
                    R.string.order_detail_order_shipments_string) + orderDetailModel.getOrder_shipping_time());
        }else
            shipmentsTime.setText(OtherUtil.getStringContext(this,
                    R.string.order_detail_order_complete_string) + orderDetailModel.getOrder_complete_time());

        buyerNickName.setText(OtherUtil.getStringContext(this,
                R.string.order_detail_order_buyer_nickname_string) + orderDetailModel.getUser_name());

        acceptPeople.setText(OtherUtil.getStringContext(this,
                R.string.order_detail_order_accept_people_string) + orderDetailModel.getOrder_consignee());

        acceptAddress.setText(OtherUtil.getStringContext(this,
                R.string.order_detail_order_accept_address_string) + orderDetailModel.getOrder_address());
        acceptNumber.setText(orderDetailModel.getOrder_mobile());

        expressCompany.setText(OtherUtil.getStringContext(this,
                R.string.order_detail_order_express_company_string) + orderDetailModel.getDelivery_company());

        expressNumber.setText(OtherUtil.getStringContext(this,
                R.string.order_detail_order_express_number_string) + orderDetailModel.getDelivery_sn());

        goodsTotalPrice.setText(OtherUtil.getStringContext(this,
                R.string.order_detail_order_goods_total_price_string) + orderDetailModel.getOrder_total_fee());

        realityReceiptMoney.setText(OtherUtil.getStringContext(this,
                R.string.order_detail_order_reality_pay_string) + orderDetailModel.getOrder_fee());

        goodsLists = orderDetailModel.getGoods_list();

        // A new adapter is built for each reply, so it shows exactly the rows of the list just
        // received.
        adapter = new AlreadyShipmentsGoodsAdapter(this,goodsLists);
        goodsListView.setAdapter(adapter);

        // Runs only after the adapter holding the loaded goods is attached to the list view.
        OtherUtil.getInstance(this).setListViewHeightBasedOnChildren(goodsListView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.already_shipments_detail_remind_image:
                remindLayout.setVisibility(View.GONE);
                break;
            // The top bar was given this activity as its click listener in initViews. A click on
            // leftLayout finishes the activity.
            case R.id.leftLayout:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String method, Object result) {

        // Only the order-detail reply is handled. In this branch the waiting dialog is dismissed
        // before the views are filled.
        if(StringUtils.isEquals(method, ApiInterfaceTool.API_LoadOrderDetailRequest.getId())) {

            LoadOrderDetailResponse response = (LoadOrderDetailResponse) result;
            final OrderDetailModel orderDetailModel = response.getData();
            dismissWaittingDialog();
            setViewShowData(orderDetailModel);
        }

    }

    @Override
    public void onError(String method, int statusCode, String message) {
        // Any failed request, whatever its method, shows the same toast and closes the waiting
        // dialog. The detail views are left unfilled.
        ToastUtils.show(AlreadyShipmentsDetail.this, "提交失败，请重新提交");
        dismissWaittingDialog();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks ApiAsyncTask to cancel requests made for this activity, so that no reply is
        // delivered to the destroyed screen.
        ApiAsyncTask.getInstance().onCancelRequest(this);
    }

}
