package com.cyvafen.autopartsbusiness.activity.order;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.asynctask.ApiAsyncTask;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.RefuseExitGoodsResponse;
import com.cyvafen.autopartsbusiness.model.OrderGoodsModel;
import com.cyvafen.autopartsbusiness.model.OrderModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.util.HashMap;

/**
 * Description 类的描述 - 拒绝退款
 */
public class RefuseExitGoodsActivity extends CommonSuperActivity implements ApiRequestListener,View.OnClickListener{

    /** 页面控件*/
    private Button contactBuyer;//联系买家
    private ImageView goodsImage;//商品图片
    private TextView goodsName;//商品大标题
    private TextView goodsPice;//商品价格
    private TextView goodsNumber;//商品数量
    private TextView splashText;//拒绝原因
    private EditText inputDescription;//请输入拒绝原因
    private PopupWindow splashWindow = null;//拒绝退款原因弹框
    /** 拒绝原因选项*/
    private TextView splashReason1;//商品发错了拒绝原因
    private TextView splashReason2;//商品与描述不一致拒绝原因
    private TextView splashReason3;//不想退款了拒绝原因
    /** Model*/
    private OrderModel getOrderModel;//接收传过来的单个订单数据
    private OrderGoodsModel orderGoodsModel;//单个订单子商品数据
    /** 参数*/
    private String orderSn;//订单号

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refuse_exit_goods;
    }

    @Override
    protected void initViews() {
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, "拒绝退货", null);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(this,R.color.white));

        /*****************************************************获得传过来的单个订单信息*****************************************************/
        getOrderModel = (OrderModel) getIntent().getSerializableExtra("put_orderModel");//获取单个订单信息
        // Only the first goods entry is shown. The order passed under "put_orderModel" must exist
        // and have a non-empty goods list, or this line throws.
        orderGoodsModel = getOrderModel.getOrder_goods_list().get(0);
        // Captured once and sent as order_sn when the refusal is submitted.
        orderSn = getOrderModel.getOrder_sn();
        /*****************************************************初始化控件*****************************************************/
        goodsImage = (ImageView) findViewById(R.id.order_item_middle2_Image);//商品图片
        goodsName = (TextView) findViewById(R.id.order_item_middle2_name);//商品大标题
        goodsNumber = (TextView) findViewById(R.id.order_item_middle2_number);//商品数量
        goodsPice = (TextView) findViewById(R.id.order_item_middle2_price);//商品价格
        contactBuyer = (Button) findViewById(R.id.order_item_middle2_change);//联系买家

        splashText = (TextView) findViewById(R.id.refuse_exit_goods_splash_tv);//拒绝原因
        inputDescription = (EditText) findViewById(R.id.refuse_exit_goods_input);//请输入拒绝原因
        contactBuyer.setVisibility(View.VISIBLE);
        contactBuyer.setText("联系买家");
        BitmapUtils.getInstance().loadFilletRectangle(this, goodsImage, orderGoodsModel.getImages_url(), 10);
        goodsName.setText(orderGoodsModel.getGoods_name());
        goodsNumber.setText(OtherUtil.getStringContext(this,R.string.goods_number_string)+ orderGoodsModel.getGoods_num());
        goodsPice.setText(OtherUtil.getStringContext(this,R.string.price_renminbi_symbol_string)+ orderGoodsModel.getGoods_fee());
    }

    /** 初始化各种控件事件*/
    @Override
    protected void initEvent() {
        /** 返回按钮撤销事件*/
        findViewById(R.id.leftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 拒绝原因弹框点击事件*/
    public void splashClick(View view)
    {
        // Each tap inflates a new popup view and attaches this activity as click listener to its
        // three reason rows.
        View popView = LayoutInflater.from(this).inflate(R.layout.splash_refuse_exit_goods,null,false);
        splashReason1 = (TextView) popView.findViewById(R.id.splash_refuse_exit_goods_reason1);//商品发错了拒绝原因
        splashReason2 = (TextView) popView.findViewById(R.id.splash_refuse_exit_goods_reason2);//商品与描述不一致拒绝原因
        splashReason3 = (TextView) popView.findViewById(R.id.splash_refuse_exit_goods_reason3);//不想退款了拒绝原因

        splashReason1.setOnClickListener(this);
        splashReason2.setOnClickListener(this);
        splashReason3.setOnClickListener(this);

        // 设置pop的属性
        if (this.splashWindow == null) {
            // The window is created on the first tap only; later taps reuse it.
            this.splashWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        this.splashWindow.setTouchable(true);
        this.splashWindow.setOutsideTouchable(true);
        this.splashWindow.setFocusable(true);

        // 设置outsideTouchable，表示点击外部的时候消失。
        // 设置背景，
        // 否则setOutsideTouchable不起作用。
        this.splashWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shows the popup as a dropdown under the reason row.
        setPopWindowLocation(splashWindow, findViewById(R.id.refuse_exit_goods_splash_layout));
    }

    // 设置popview的位置，显示在指定控件下方
    private void setPopWindowLocation(PopupWindow window, View view) {
        window.showAsDropDown(view);
    }

    /** 提交按钮点击事件*/
    public void refuseExitGoodsSubmit(View view){
        UserModel userModel = ConfigUtil.getInstate().getUserModel();
        /** 判断原因是否已选择*/
        if(!TextUtils.isEmpty(splashText.getText().toString())&&!StringUtils.isEquals(splashText.getText().toString(),OtherUtil.getStringContext(this,R.string.refuse_exit_goods_reason_choose_string))){
            HashMap<String,Object> hashMap = new HashMap<>();
            hashMap.put("seller_id",userModel.getSeller_id());
            hashMap.put("seller_token", userModel.getSeller_token());
            hashMap.put("order_sn", orderSn);
            // The signed map holds refuse_description only when the field is non-empty. The
            // request call below always passes the field text, which may be empty.
            if(!TextUtils.isEmpty(inputDescription.getText().toString())){
                hashMap.put("refuse_description",inputDescription.getText().toString());
            }
            hashMap.put("refuse_reason",splashText.getText().toString());
            // Unix time in whole seconds, e.g. 1700000000123 ms becomes "1700000000". The same
            // nowTime goes to the signing call and to the request.
            String nowTime = String.valueOf(System.currentTimeMillis() / 1000L);
            // The sign is built from the map entries and nowTime. The request below sends these
            // same seller, order and reason values.
            String sign = AppSignUtil.getInstate().getAppSign(hashMap, nowTime, "autoParts");
            BasicRequestOperaction.getInstance().refuseExitGoodsMethod(RefuseExitGoodsActivity.this, RefuseExitGoodsActivity.this,
                    userModel.getSeller_id(), userModel.getSeller_token(), orderSn,splashText.getText().toString(),inputDescription.getText().toString(), nowTime, sign);
        }else{
            ToastUtils.show(this, "您还未选择拒绝退款原因！");
        }
    }

    @Override
    public void onSuccess(String method, Object result) {
        // Only the refuse request's success shows the returned data text and closes the page.
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_RefuseExitGoodsRequest.getId())) {//拒绝退款
            RefuseExitGoodsResponse refuseResponse = (RefuseExitGoodsResponse) result;
            ToastUtils.show(this,refuseResponse.getData());
            finish();
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending for this listener, so no callback reaches the finished
        // screen.
        ApiAsyncTask.getInstance().onCancelRequest(this);
    }

    /** 点击拒绝原因事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.splash_refuse_exit_goods_reason1://商品发错了拒绝原因
                splashText.setText(OtherUtil.getStringContext(this, R.string.refuse_exit_goods_splash_reason1_string));
                break;
            case R.id.splash_refuse_exit_goods_reason2://商品与描述不一致拒绝原因
                splashText.setText(OtherUtil.getStringContext(this, R.string.refuse_exit_goods_splash_reason2_string));
                break;
            case R.id.splash_refuse_exit_goods_reason3://不想退款了拒绝原因
                splashText.setText(OtherUtil.getStringContext(this, R.string.refuse_exit_goods_splash_reason3_string));
                break;
            default:
                // Any other view resets the label to the prompt, which blocks submission.
                splashText.setText(OtherUtil.getStringContext(this, R.string.refuse_exit_goods_reason_choose_string));
                break;
        }
        // Every click closes the popup, whichever reason was picked.
        splashWindow.dismiss();
    }
}
