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
 * Description - 退款已完成的退款页面
 */
public class ShipmentsFinish extends CommonSuperActivity implements View.OnClickListener, ApiRequestListener{

    /** 页面控件*/
    private FrameLayout remindLayout;//提醒图片布局
    private ImageView remindClose;//关闭按钮
    private TextView orderSn;//订单号
    private TextView orderStatus;//订单状态
    private TextView shipments_finish_create_time;//订单创建时间
    private TextView applyTime;//订单申请时间
    private TextView shipments_finish_order_complete;//订单完成时间
    private TextView shipments_finish_buyer_nickname;//买家昵称
    private TextView expressCompany;//快递公司
    private TextView expressNumber;//快递单号
    private ImageView sellerHeard;//商家头像
    private TextView sellerName;//商家名称
    private ImageView exitGoodsImage;//商品大图片
    private TextView exitGoodsName;//商品大标题
    private TextView exitGoodsPrice;//商品价格
    private TextView GoodsNumber;//商品数量
    private TextView goodsTotalPrice;//商品总价
    private TextView realityReceiptMoney;//实际付款
    private TextView shipmentsPrice;//退款金额
    private TextView exitGoodsReason;//退款原因
    private TextView problemDescription;//问题描述
    private LinearLayout imageLayout;//问题描述图片布局
    private ImageView goodsImage1;//第一张图片
    private ImageView goodsImage2;//第二张图片
    private ImageView goodsImage3;//第三张图片
    private ImageView goodsImage4;//第四张图片
    /** 参数*/
    private String getOrderSn;//接收传过来的单个订单sn

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shipments_finish;
    }

    @Override
    protected void initViews() {
        // This activity is passed as the top-bar listener. onClick finishes the screen when the
        // view id is R.id.leftLayout.
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, "订单详情", this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(context,R.color.white));

        /*****************************************************初始化控件*****************************************************/
        remindLayout = (FrameLayout) findViewById(R.id.shipments_finish_remind_layout);//提醒图片布局
        remindClose = (ImageView) findViewById(R.id.shipments_finish_remind_image);//关闭按钮
        /** 订单信息*/
        orderSn = (TextView) findViewById(R.id.shipments_finish_order_number);//订单号
        orderStatus = (TextView) findViewById(R.id.shipments_finish_order_status);//订单状态
        shipments_finish_create_time = (TextView) findViewById(R.id.shipments_finish_create_time);//订单创建时间
        applyTime = (TextView) findViewById(R.id.shipments_finish_apply_time);//订单申请时间
        shipments_finish_order_complete = (TextView) findViewById(R.id.shipments_finish_order_complete);//订单完成时间
        shipments_finish_buyer_nickname = (TextView) findViewById(R.id.shipments_finish_buyer_nickname);//买家昵称
        expressCompany = (TextView) findViewById(R.id.shipments_finish_express_company);//快递公司
        expressNumber = (TextView) findViewById(R.id.shipments_finish_express_number);//快递单号
        /** 商品信息*/
        sellerHeard = (ImageView) findViewById(R.id.shipments_finish_headerImage);//商家头像
        sellerName = (TextView) findViewById(R.id.shipments_finish_company);//商家名称
        exitGoodsImage = (ImageView) findViewById(R.id.shipments_finish_Image);//商品大标图片
        exitGoodsName = (TextView) findViewById(R.id.shipments_finish_name);//商品大标题
        GoodsNumber = (TextView) findViewById(R.id  .shipments_finish_number);//商品数量
        exitGoodsPrice = (TextView) findViewById(R.id.shipments_finish_price);//商品价格
        goodsTotalPrice = (TextView) findViewById(R.id.shipments_finish_total_tv);//商品总价
        realityReceiptMoney = (TextView) findViewById(R.id.shipments_finish_reality_pay);//实际付款
        shipmentsPrice = (TextView) findViewById(R.id.shipments_finish_exit_money);//退款金额
        exitGoodsReason = (TextView) findViewById(R.id.shipments_finish_exit_reason);//退款原因
        problemDescription = (TextView) findViewById(R.id.shipments_finish_problem_description);//问题描述
        imageLayout = (LinearLayout) findViewById(R.id.shipments_finish_image_layout);//问题描述图片布局
        goodsImage1 = (ImageView) findViewById(R.id.shipments_finish_image1);//第一张图片
        goodsImage2 = (ImageView) findViewById(R.id.shipments_finish_image2);//第二张图片
        goodsImage3 = (ImageView) findViewById(R.id.shipments_finish_image3);//第三张图片
        goodsImage4 = (ImageView) findViewById(R.id.shipments_finish_image4);//第四张图片

        // Only the order sn is passed in. Everything shown is loaded from the server by this sn.
        getOrderSn = getIntent().getStringExtra("put_orderSn");//获得传过来的订单SN
        loadViewDataMethod();//加载页面信息
    }

    /** 加载页面数据信息*/
    private void loadViewDataMethod(){
        UserModel userModel = ConfigUtil.getInstate().getUserModel();
        // The reply arrives in onSuccess or onError on this activity.
        BasicRequestOperaction.getInstance().loadOrderDetail(this,this,userModel.getSeller_id(),userModel.getSeller_token(),getOrderSn);
        // Dismissed in onSuccess for the detail request and in onError for any request.
        showWaittingDialog();
    }

    @Override
    protected void initEvent() {
        remindClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.shipments_finish_remind_image:
                // Hides the reminder banner for this screen instance only. Nothing stores that it
                // was closed.
                remindLayout.setVisibility(View.GONE);
                break;
            case R.id.leftLayout:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String method, Object result) {
        if (StringUtils.isEquals(method,ApiInterfaceTool.API_LoadOrderDetailRequest.getId())){//订单详情
            LoadOrderDetailResponse orderDetailResponse = (LoadOrderDetailResponse)result;
            OrderDetailModel orderDetailModel = orderDetailResponse.getData();
            // Success replies for other methods leave the dialog open. Only the order-detail reply
            // closes it.
            dismissWaittingDialog();
            setViewShowData(orderDetailModel);
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        dismissWaittingDialog();
        ToastUtils.show(this, message);
    }

    /** 设置页面显示数据*/
    private void setViewShowData(OrderDetailModel orderDetailModel){
        /** TextViewShow*/
        orderSn.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_sn_string)+orderDetailModel.getOrder_sn());
        orderStatus.setText(orderDetailModel.getOrder_status_name());
        shipments_finish_create_time.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_create_string)+orderDetailModel.getOrder_create_time());
        applyTime.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_apply_string)+orderDetailModel.getOrder_apply_time());
        shipments_finish_order_complete.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_complete_string)+orderDetailModel.getOrder_complete_time());
        shipments_finish_buyer_nickname.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_buyer_nickname_string)+orderDetailModel.getUser_name());
        expressCompany.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_express_company_string)+orderDetailModel.getDelivery_company());
        expressNumber.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_express_number_string)+orderDetailModel.getDelivery_sn());
        BitmapUtils.getInstance().loadCircleImage(this,sellerHeard,orderDetailModel.getSeller_head_pic());//商家头像
        sellerName.setText(orderDetailModel.getSeller_name());//商家名称
        /** 商品信息*/
        goodsTotalPrice.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_goods_total_price_string)+orderDetailModel.getOrder_total_fee());//商品总价
        realityReceiptMoney.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_reality_pay_string)+orderDetailModel.getOrder_fee());//实际付款
        // Filled from getOrder_fee, the same value as the actual-payment line above.
        shipmentsPrice.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_exit_money_string) + orderDetailModel.getOrder_fee());//退款金额
        // Only the first goods entry is shown. With a null or empty list, the goods views, reason,
        // description and images keep their layout defaults.
        if(orderDetailModel.getGoods_list() != null && orderDetailModel.getGoods_list().size()>0) {
            OrderDetailGoodsModel orderDetailGoodsModel = orderDetailModel.getGoods_list().get(0);
            BitmapUtils.getInstance().loadFilletRectangle(this,exitGoodsImage,orderDetailGoodsModel.getGoods_image_url(),10);//商品大标题图片
            exitGoodsName.setText(orderDetailGoodsModel.getGoods_name());//商品大标题
            GoodsNumber.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_exit_number_string) + orderDetailGoodsModel.getGoods_num());//商品数量
            exitGoodsPrice.setText(OtherUtil.getStringContext(this,R.string.price_renminbi_symbol_string) + orderDetailGoodsModel.getGoods_fee());//商品价格
            exitGoodsReason.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_exit_reason_string)+orderDetailGoodsModel.getReturn_reason());//退款原因
            problemDescription.setText(OtherUtil.getStringContext(this,R.string.order_detail_order_problem_description_string)+orderDetailGoodsModel.getReturn_description());//问题描述
            final ArrayList<String> images = orderDetailGoodsModel.getReturn_images();
            // A null list leaves imageLayout's visibility unchanged. An empty list hides it.
            if(images!=null){
                if(images.size()>0){
                    imageLayout.setVisibility(View.VISIBLE);
                    setImageShowMethod(images);//设置图片显示数据
                }else{
                    imageLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /** 给图片设置数据的方法*/
    private void setImageShowMethod(final ArrayList<String> images){
        // All four are hidden first, so only as many slots as there are images become visible.
        goodsImage1.setVisibility(View.GONE);
        goodsImage2.setVisibility(View.GONE);
        goodsImage3.setVisibility(View.GONE);
        goodsImage4.setVisibility(View.GONE);

        // Sizes 1 to 4 fill slots in order. For any other size no case matches, and all four stay
        // hidden. The caller never passes an empty list.
        switch (images.size()){
            case 1:
                goodsImage1.setVisibility(View.VISIBLE);
                BitmapUtils.getInstance().loadImage(context,goodsImage1,images.get(0));
                break;
            case 2:
                goodsImage1.setVisibility(View.VISIBLE);
                goodsImage2.setVisibility(View.VISIBLE);
                BitmapUtils.getInstance().loadImage(context,goodsImage1,images.get(0));
                BitmapUtils.getInstance().loadImage(context,goodsImage2,images.get(1));
                break;
            case 3:
                goodsImage1.setVisibility(View.VISIBLE);
                goodsImage2.setVisibility(View.VISIBLE);
                goodsImage3.setVisibility(View.VISIBLE);
                BitmapUtils.getInstance().loadImage(context,goodsImage1,images.get(0));
                BitmapUtils.getInstance().loadImage(context,goodsImage2,images.get(1));
                BitmapUtils.getInstance().loadImage(context,goodsImage3,images.get(2));
                break;
            case 4:
                goodsImage1.setVisibility(View.VISIBLE);
                goodsImage2.setVisibility(View.VISIBLE);
                goodsImage3.setVisibility(View.VISIBLE);
                goodsImage4.setVisibility(View.VISIBLE);
                BitmapUtils.getInstance().loadImage(context,goodsImage1,images.get(0));
                BitmapUtils.getInstance().loadImage(context,goodsImage2,images.get(1));
                BitmapUtils.getInstance().loadImage(context,goodsImage3,images.get(2));
                BitmapUtils.getInstance().loadImage(context,goodsImage4,images.get(3));
                break;
        }

        // Slot n opens the viewer at images index n. A hidden slot cannot be tapped, so a visible
        // slot's index is always inside the list.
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

    // 打开图片查看器
    protected void imageBrower(int position, List<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // Passed as Serializable so the viewer receives the whole list. The caller supplies an
        // ArrayList, which is Serializable.
        intent.putExtra("image_urls",(Serializable) urls);
        // Zero-based start page, matching the tapped slot.
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending for this listener, so the order-detail reply does not
        // reach the finished screen.
        ApiAsyncTask.getInstance().onCancelRequest(this);
    }
}
