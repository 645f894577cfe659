/*
 * Shows one product, named by the goods_id extra, as a pull-to-refresh list. The list header holds
 * a rotating image banner and the product fields, and the rows are the product's comments.
 * initData shows a waiting dialog and fires two requests, goods detail and goods comments, with
 * this activity as listener; onSuccess and onError tell the replies apart by method id. Each
 * successful reply is stored in a field, and setHeadView then repaints the header from whichever
 * of detailModel and getGoodsCommentModel is non-null, so the two replies may arrive in either
 * order. onRestart clears the comments and reloads both, and onDestroy cancels pending requests.
 */
package com.cyvafen.autopartsbusiness.activity.search;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.adapter.ProductDetailAdapter;
import com.cyvafen.autopartsbusiness.adapter.ShopBannerAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiAsyncTask;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.GetGoodsCommentResponse;
import com.cyvafen.autopartsbusiness.asynctask.bean.GoodDetailResponse;
import com.cyvafen.autopartsbusiness.model.CommentListModel;
import com.cyvafen.autopartsbusiness.model.GetGoodsCommentModel;
import com.cyvafen.autopartsbusiness.model.ProductDetailImageUrlModel;
import com.cyvafen.autopartsbusiness.model.ProductDetailModel;
import com.cyvafen.autopartsbusiness.model.SuitVehicleClassModel;
import com.cyvafen.autopartsbusiness.show.image.ImagePagerActivity;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情页面
 */
public class GoodsDetailActivity extends CommonSuperActivity implements View.OnClickListener, ApiRequestListener,
        OnItemClickListener {
    private RollPagerView shopRollViewPager;
    private ShopBannerAdapter shopBannerAdapter;
    private PullToRefreshListView lv_detail_shop;
    private ProductDetailAdapter productDetailAdapter;
    private ProductDetailModel detailModel;
    private GetGoodsCommentModel getGoodsCommentModel;
    private RelativeLayout ll_consult;// 咨询卖家
    private RelativeLayout rl_activity_detail_more;// 查看更多
    private TextView more;
    private TextView tv_goods_name;// 商品名称
    private TextView tv_goods_price;// 商品价格
    private TextView tv_like_amount;// 收藏数量
    private ImageView iv_consult_head;// 卖家头像

    private TextView tv_tel_number;// 联系电话
    private TextView tv_parts_style;// 零件类别
    private TextView tv_parts_number;// 零件编号
    private TextView tv_product_warranty;// 保修
    private TextView tv_product_warranty_metre;// 公里保
    private TextView tv_inspection_cycle;// 检查周期
    private TextView tv_apply_models;// 适用车型
    private TextView parts_describe;// 零件描述

    private TextView praise_comment_count;// 好评 评价数
    private TextView normal_comment_count;// 中评 评价数
    private TextView bad_comment_count;// 差评 评价数

    private RelativeLayout layout_comment;// 评论

    private View headView;
    /**
     * The same list instance is handed to ShopBannerAdapter. onSuccess clears and refills it in
     * place, and onItemClick reads the image URLs from it.
     */
    List<ProductDetailImageUrlModel> bannerArray;
    /**
     * Shared with ProductDetailAdapter. Every change must be followed by notifyDataSetChanged.
     */
    private List<CommentListModel> commentListModelList;

    private final int APPLY_MODELS_MAX_LINE = 1;
    private final int SHRINK_UP_STATE = 1;
    private final int SPREAD_STATE = 2;
    /**
     * The fitting-model text starts in the shrunk state. The "more" row flips myState between
     * SHRINK_UP_STATE (one line) and SPREAD_STATE (no line limit).
     */
    private int myState = SHRINK_UP_STATE;

    // 緩存内容
    private List<SuitVehicleClassModel> goodsSuitVehicleclassList;
    /**
     * Built in onSuccess as one vehicle-class name per line, each ending in "\n", and shown by
     * setHeadView.
     */
    private String strGoodsSuitVehicleclass;

    private String hx_user_name;// 环信ID
    private String hx_nick_name;// 环信Name
    private String goods_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initViews() {
        // If the extra is missing, goods_id is null and is passed to both requests as is.
        goods_id = getIntent().getStringExtra("goods_id");
        commentListModelList = new ArrayList<>();
        // The requests start before the header views below are bound. Their callbacks write to
        // those views, so they rely on the replies arriving after initViews returns.
        initData();
        // "发动机半总成" is only a placeholder title. setHeadView replaces it with the goods name once
        // the detail arrives.
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, "发动机半总成", this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(this, R.color.white));
        // The header is inflated without a parent, so it needs its layout params set by hand
        // before it goes into the list.
        AbsListView.LayoutParams headLayoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        headView = View.inflate(this, R.layout
                .item_activity_detail_shop_header, null);
        headView.setLayoutParams(headLayoutParams);
        shopRollViewPager = (RollPagerView) headView.findViewById(R.id.product_detail_banner_gallery);
        // Each banner slide stays 3000 ms, and the change between slides animates over 500 ms.
        shopRollViewPager.setPlayDelay(3000);// 设置轮播时间
        shopRollViewPager.setAnimationDurtion(500);// 设置动画时长
        shopRollViewPager.setHintView(new ColorPointHintView(this, Color.YELLOW, Color.WHITE));
        bannerArray = new ArrayList<>();
        shopBannerAdapter = new ShopBannerAdapter(shopRollViewPager, bannerArray);
        shopRollViewPager.setAdapter(shopBannerAdapter);
        tv_goods_name = (TextView) headView.findViewById(R.id.tv_goods_name);
        tv_goods_price = (TextView) headView.findViewById(R.id.tv_goods_price);
        tv_like_amount = (TextView) headView.findViewById(R.id.tv_like_amount);
        ll_consult = (RelativeLayout) headView.findViewById(R.id.ll_consult);
        iv_consult_head = (ImageView) headView.findViewById(R.id.iv_consult_head);
        tv_tel_number = (TextView) headView.findViewById(R.id.tv_tel_number);
        tv_parts_style = (TextView) headView.findViewById(R.id.tv_parts_style);
        tv_parts_number = (TextView) headView.findViewById(R.id.tv_parts_number);
        tv_product_warranty = (TextView) headView.findViewById(R.id.tv_product_warranty);
        tv_product_warranty_metre = (TextView) headView.findViewById(R.id.tv_product_warranty_metre);
        tv_inspection_cycle = (TextView) headView.findViewById(R.id.tv_inspection_cycle);
        tv_apply_models = (TextView) headView.findViewById(R.id.tv_apply_models);
        rl_activity_detail_more = (RelativeLayout) headView.findViewById(R.id.rl_activity_detail_more);
        more = (TextView) headView.findViewById(R.id.more);
        parts_describe = (TextView) headView.findViewById(R.id.parts_describe);
        layout_comment = (RelativeLayout) headView.findViewById(R.id.layout_comment);
        praise_comment_count = (TextView) headView.findViewById(R.id.praise_comment_count);
        normal_comment_count = (TextView) headView.findViewById(R.id.normal_comment_count);
        bad_comment_count = (TextView) headView.findViewById(R.id.bad_comment_count);

        lv_detail_shop = (PullToRefreshListView) findViewById(R.id.lv_detail_shop);
        // Only the pull from the bottom end of the list is enabled.
        lv_detail_shop.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ListView lv = lv_detail_shop.getRefreshableView();
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        lv.addHeaderView(headView);
        productDetailAdapter = new ProductDetailAdapter(this, commentListModelList);
        lv_detail_shop.setAdapter(productDetailAdapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Comment replies are appended with addAll. Without this clear, every return to the page
        // would list the comments again.
        commentListModelList.clear();
        initData();
    }

    private void initData() {
        // The dialog is shown once for both requests, but onSuccess and onError each dismiss it.
        // The first reply therefore closes it while the other may still be pending.
        showWaittingDialog();
        BasicRequestOperaction.getInstance().getGoodsDetail(this, this, goods_id);
        BasicRequestOperaction.getInstance().getGoodsComment(this, this, goods_id);
    }

    @Override
    protected void initEvent() {
        ll_consult.setOnClickListener(this);
        rl_activity_detail_more.setOnClickListener(this);
        shopRollViewPager.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top bar was given this activity as its click listener, so its left "返回" area
            // lands here and closes the page.
            case R.id.leftLayout:
                finish();
                break;
            case R.id.ll_consult:
                Intent intent = new Intent(this, BusinessShopActivity.class);
                // seller_id is only added once the detail reply has arrived. A tap before that
                // opens the shop page without it.
                if (detailModel != null) {
                    intent.putExtra("seller_id", detailModel.getSeller_id());
                }
                startActivity(intent);
                break;
            case R.id.rl_activity_detail_more:
                if (myState == SPREAD_STATE) {
                    tv_apply_models.setMaxLines(APPLY_MODELS_MAX_LINE);
                    tv_apply_models.requestLayout();
                    myState = SHRINK_UP_STATE;
                    more.setText(getResources().getString(R.string.tv_more));
                    // This break keeps the SHRINK_UP_STATE check below from running after the
                    // state was just set to it. Without it, one tap would shrink and then
                    // re-expand the text.
                    break;
                }
                if (myState == SHRINK_UP_STATE) {
                    // Integer.MAX_VALUE removes the line limit, so every fitting model is shown.
                    tv_apply_models.setMaxLines(Integer.MAX_VALUE);
                    tv_apply_models.requestLayout();
                    myState = SPREAD_STATE;
                    more.setText(getResources().getString(R.string.tv_stop));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String method, Object result) {
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_GetGoodsDetail.getId())) {
            GoodDetailResponse goodsDetailResponse = (GoodDetailResponse) result;
            detailModel = goodsDetailResponse.getData();
            goodsSuitVehicleclassList = new ArrayList<>();
            goodsSuitVehicleclassList = detailModel.getGoods_suit_vehicleclass_list();
            strGoodsSuitVehicleclass = "";
            // For example, names "A" and "B" give "A\nB\n". An empty list gives "".
            for (int i = 0; i < goodsSuitVehicleclassList.size(); i++) {
                strGoodsSuitVehicleclass += goodsSuitVehicleclassList.get(i).getVehicleclass_name() + "\n";
            }
            bannerArray.clear();
            // The refilled list is the adapter's own instance, and setBannerArray gives that same
            // instance back to it.
            bannerArray.addAll(detailModel.getGoods_image_url());
            shopBannerAdapter.setBannerArray(bannerArray);
            // setHeadView also repaints the comment counts if the comment reply came first.
            setHeadView();

        }
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_GetGoodsComment.getId())) {
            GetGoodsCommentResponse getGoodsCommentResponse = (GetGoodsCommentResponse) result;
            getGoodsCommentModel = getGoodsCommentResponse.getData();
            // Appends to whatever is already in the list, which is why onRestart clears it first.
            commentListModelList.addAll(getGoodsCommentModel.getComment_list());
            productDetailAdapter.notifyDataSetChanged();
            // shown again after a failed load (onError) hid it
            layout_comment.setVisibility(View.VISIBLE);
            setHeadView();
        }
        dismissWaittingDialog();
    }

    @Override
    public void onError(String method, int statusCode, String errorMessage) {
        dismissWaittingDialog();
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_GetGoodsDetail.getId())) {
            ToastUtils.show(this, errorMessage);
        }
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_GetGoodsComment.getId())) {
            // When comments fail to load, the comment summary is hidden and the list is replaced
            // by exactly one blank CommentListModel, so it holds a single row instead of earlier
            // comments.
            CommentListModel commentListModel = new CommentListModel();
            layout_comment.setVisibility(View.GONE);
            commentListModelList.clear();
            commentListModelList.add(commentListModel);
            productDetailAdapter.notifyDataSetChanged();
        }
    }

    private void setHeadView() {
        if (detailModel != null) {
            getTopBarView().setTitle(detailModel.getGoods_name());
            tv_goods_name.setText(detailModel.getGoods_name());
            tv_goods_price.setText("￥" + detailModel.getGoods_shop_price());
            tv_like_amount.setText(detailModel.getCollect_count());
            tv_parts_style.setText(detailModel.getGoods_classify());
            tv_parts_number.setText(detailModel.getGoods_oem_code());
            tv_tel_number.setText(detailModel.getSeller_mobile());
            // The flag is compared against "0" and "1" only. Any other value leaves the warranty
            // text unchanged, and the kilometre text is only written in the "1" case.
            if (detailModel.getGoods_is_guaranteed().equals("0")) {
                tv_product_warranty.setText(getResources().getString(R.string.no_guaranteed));
            }
            if (detailModel.getGoods_is_guaranteed().equals("1")) {
                tv_product_warranty.setText(getResources().getString(R.string.product_warranty_time) + detailModel
                        .getGoods_guaranteed_date());
                tv_product_warranty_metre.setText(getResources().getString(R.string.product_warranty_metre)
                        + detailModel.getGoods_guaranteed_km());
            }
            // For example, an acceptance time of "3" is shown as "3" followed by the
            // goods_acceptance_time_unit string.
            tv_inspection_cycle.setText(detailModel.getGoods_acceptance_time() + getResources().getString(R.string
                    .goods_acceptance_time_unit));

            parts_describe.setText(detailModel.getGoods_content());

            tv_apply_models.setText(strGoodsSuitVehicleclass);
            // Draws the seller's head picture as a rounded rectangle with radius 10, using
            // consult_head as the fallback image.
            BitmapUtils.getInstance().loadFilletRectangle(this, iv_consult_head, detailModel.getSeller_head_pic(), R
                    .mipmap.consult_head, 10);
        }
        if (getGoodsCommentModel != null) {
            // An empty count shows as "(0)" after the label. Otherwise the server string is shown
            // as it came, for example "(12)". The same rule applies to the normal and bad counts
            // below.
            if (StringUtils.isEmpty(getGoodsCommentModel.getPraise_comment())) {
                praise_comment_count.setText(getString(R.string.praise_comment) + "(" + 0 + ")");
            } else {
                praise_comment_count.setText(getString(R.string.praise_comment) + "(" + getGoodsCommentModel
                        .getPraise_comment() + ")");
            }
            if (StringUtils.isEmpty(getGoodsCommentModel.getNormal_comment())) {
                normal_comment_count.setText(getString(R.string.normal_comment) + "(" + 0 + ")");
            } else {
                normal_comment_count.setText(getString(R.string.normal_comment) + "(" + getGoodsCommentModel
                        .getNormal_comment() + ")");
            }
            if (StringUtils.isEmpty(getGoodsCommentModel.getBad_comment())) {
                bad_comment_count.setText(getString(R.string.bad_comment) + "(" + 0 + ")");
            } else {
                bad_comment_count.setText(getString(R.string.bad_comment) + "(" + getGoodsCommentModel.getBad_comment
                        () + ")");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests registered for this activity so that no callback touches its views
        // after it is destroyed.
        ApiAsyncTask.getInstance().onCancelRequest(this);
    }

    @Override
    public void onItemClick(int position) {
        // Collects the banner image URLs in banner order, so the clicked position indexes the same
        // image in the pager.
        if (bannerArray != null && bannerArray.size() > 0) {
            List<String> bannerList = new ArrayList<>();
            for (int i = 0; i < bannerArray.size(); i++) {
                bannerList.add(bannerArray.get(i).getImages_url());
            }
            imageBrower(position, bannerList);
        }
    }

    protected void imageBrower(int position, List<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // The list built in onItemClick is an ArrayList, so the Serializable cast holds for it.
        intent.putExtra("image_urls", (Serializable) urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
