/*
 * Shows the detail of an order whose refund is complete. initViews binds the views, reads the
 * order number from the "put_orderSn" extra and starts the order-detail request under a wait
 * dialog. The request goes out with the stored seller id and token, and this activity is its
 * listener. onSuccess fills the labels and the goods list only when the reply carries the
 * order-detail method id, while onError toasts any failure. Taps close the reminder banner or, for
 * the leftLayout id, finish the screen, and onDestroy cancels this activity's requests.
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
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.util.ArrayList;

/**
 * 已完成退款订单详情页
 */
public class ExitMoneyCompleteDetail extends CommonSuperActivity implements ApiRequestListener,View.OnClickListener {

    /**
     * Reminder banner; it is hidden for the rest of this screen's life once remindClose is tapped.
     */
    private FrameLayout remindLayout;
    private ImageView remindClose;
    //id
    private TextView orderSn,orderStatus,createTime,applyTime,completeTime,buyerNickName,acceptPeople,acceptNumber,acceptAddress,goodsTotalPrice,exitMoney;
    //数据
    private String getOrderSn;
    /**
     * Starts as an empty list and is replaced by the server's goods list in setViewShowData.
     */
    private ArrayList<OrderDetailGoodsModel> goodsLists;
    private ListView goodsListView;
    private AlreadyShipmentsGoodsAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_exit_money_complete_detail;
    }

    @Override
    protected void initViews() {
        // This activity is passed as the top bar's click listener, so the left-side tap is
        // expected in onClick under R.id.leftLayout.
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null,"订单详情", this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(context,R.color.white));

        remindLayout = (FrameLayout) findViewById(R.id.exit_money_detail_remind_layout);
        remindClose = (ImageView) findViewById(R.id.exit_money_detail_remind_image);
        orderSn = (TextView) findViewById(R.id.exit_money_detail_order_number);
        orderStatus = (TextView) findViewById(R.id.exit_money_detail_order_status);
        createTime = (TextView) findViewById(R.id.exit_money_detail_create_time);
        applyTime = (TextView) findViewById(R.id.exit_money_detail_apply_time);
        completeTime = (TextView) findViewById(R.id.exit_money_detail_complete_time);
        buyerNickName = (TextView) findViewById(R.id.exit_money_detail_buyer_nickname);
        acceptPeople = (TextView) findViewById(R.id.exit_money_detail_accept_people);
        acceptNumber = (TextView) findViewById(R.id.exit_money_detail_accept_number);
        acceptAddress = (TextView) findViewById(R.id.exit_money_detail_accept_address);
        //注册ListView
        goodsListView = (ListView) findViewById(R.id.exit_money_detail_listview);
        goodsTotalPrice = (TextView) findViewById(R.id.exit_money_detail_total_tv);
        exitMoney = (TextView) findViewById(R.id.exit_money_detail_exit_money);

        // Must be read before loadViewDataMethod, which sends this value as the order to load.
        getOrderSn =getIntent().getStringExtra("put_orderSn");
        goodsLists = new ArrayList<OrderDetailGoodsModel>();
        loadViewDataMethod();
    }

    /**
     * Sends the request with the stored user's seller id and token, passing this activity as both
     * context and listener so the reply arrives in onSuccess or onError.
     */
    private void loadViewDataMethod(){
        UserModel userModel=ConfigUtil.getInstate().getUserModel();
        BasicRequestOperaction.getInstance().loadOrderDetail(this, this,userModel.getSeller_id(),userModel.getSeller_token(),getOrderSn);
        // The wait dialog is dismissed in onSuccess, for the order-detail method, or in onError.
        showWaittingDialog();
    }
    @Override
    protected void initEvent() {
        remindClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the banner close image and the top-bar left layout are handled; other ids fall
        // through and do nothing.
        switch (v.getId()){
            case R.id.exit_money_detail_remind_image:
                remindLayout.setVisibility(View.GONE);
                break;
            case R.id.leftLayout:
                finish();
                break;
        }
    }

    /**
     * 订单数据装配进视图
     * **/
    private void setViewShowData(OrderDetailModel orderDetailModel){
        // Most labels are a string resource prefix plus the raw field, for example the order-sn
        // prefix followed by the order number.
        orderSn.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_sn_string)+orderDetailModel.getOrder_sn());
        orderStatus.setText(orderDetailModel.getOrder_status_name());
        createTime.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_create_string)+orderDetailModel.getOrder_create_time());
        applyTime.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_apply_string)+orderDetailModel.getOrder_apply_time());
        completeTime.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_complete_string)+orderDetailModel.getOrder_complete_time());
        buyerNickName.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_buyer_nickname_string)+orderDetailModel.getUser_name());
        acceptPeople.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_accept_people_string)+orderDetailModel.getOrder_consignee());
        acceptAddress.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_accept_address_string)+orderDetailModel.getOrder_address());
        // The phone number is shown without a prefix, unlike the other fields.
        acceptNumber.setText(orderDetailModel.getOrder_mobile());
        goodsTotalPrice.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_goods_total_price_string)+orderDetailModel.getOrder_total_fee());
        // A new adapter is built on every call rather than refreshing the old one with the new
        // list.
        goodsLists=orderDetailModel.getGoods_list();
        adapter=new AlreadyShipmentsGoodsAdapter(this,goodsLists);
        goodsListView.setAdapter(adapter);
        // Comes after setAdapter so the list it works on already holds the newly bound goods.
        OtherUtil.getInstance(this).setListViewHeightBasedOnChildren(goodsListView);
        // Three parts are joined: the refund label, the currency symbol, then the amount, so an
        // amount of 100.00 shows as label + symbol + "100.00".
        exitMoney.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_exit_money_string)+OtherUtil.getStringContext(this,R.string.price_renminbi_symbol_string)+orderDetailModel.getOrder_refund_amount());
    }
    /**
     * 加载数据成功
     */
    @Override
    public void onSuccess(String method, Object result) {
        // Replies for any other method id are ignored, and in that case the wait dialog is not
        // dismissed here.
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_LoadOrderDetailRequest.getId())) {
            LoadOrderDetailResponse response = (LoadOrderDetailResponse) result;
            OrderDetailModel orderDetailModel=response.getData();
            dismissWaittingDialog();
            setViewShowData(orderDetailModel);
        }
    }

    /**
     * 加载数据失败
     */
    @Override
    public void onError(String method, int statusCode, String message) {
        // Runs for every failed method, so the dialog is closed and the server message is toasted
        // whatever request failed.
        dismissWaittingDialog();
        ToastUtils.show(this,message);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests registered for this activity are cancelled after the base class has torn down.
        ApiAsyncTask.getInstance().onCancelRequest(this);
    }
}
