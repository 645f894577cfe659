/*
 * Shows the seller's after-sale orders as a paged list with every group expanded, and lets the
 * seller agree to a return or confirm that returned goods arrived. lazyLoad, pull-to-refresh and
 * load-more all request the current page through afterViewData. The listener callbacks onSuccess
 * and onError then change afterSaleList, which was handed to the adapter, and afterSaleRefresh
 * redraws it. page and isLoadingMore are the state shared between the request side and the reply
 * side, so load-more must set isLoadingMore before it sends. A button in a row calls
 * OnClickButton, and a successful action reloads page one.
 */
package com.cyvafen.autopartsbusiness.activity.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.common.ui.CommonSuperFragment;
import com.common.util.LogUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.adapter.OrderExpandableAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiAsyncTask;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.OrderListResponse;
import com.cyvafen.autopartsbusiness.model.OrderGoodsModel;
import com.cyvafen.autopartsbusiness.model.OrderModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.ConstantUtil;
import com.cyvafen.autopartsbusiness.widght.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AfterSaleFragment extends CommonSuperFragment implements ApiRequestListener,OrderExpandableAdapter.OnClickConfirmListener{
    /**
     * Footer row shown under the list while a load-more runs; setFooterView adds and removes it.
     */
    private View footerView;
    /**
     * 1-based page number sent with every list request; lazyLoad, refresh and each successful
     * action reset it to 1, and load-more raises it.
     */
    private int page;
    private ExpandableListView expandableListView;
    private RefreshLayout refreshLayout;
    /**
     * List handed to the adapter; onSuccess and onError change it, and afterSaleRefresh then
     * notifies the adapter.
     */
    private List<OrderModel> afterSaleList;
    private OrderExpandableAdapter adapter;
    private RelativeLayout searchLayout;
    /**
     * True only between a load-more request and its reply; onError reads it to tell a failed
     * load-more from an empty first load.
     */
    private boolean isLoadingMore;


    @Override
    public int getLayoutContId() {
        return R.layout.fragment_all_order;
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        searchLayout=(RelativeLayout)view.findViewById(R.id.all_order_search_layout);
        expandableListView=(ExpandableListView)view.findViewById(R.id.fragment_all_order_expandableListView);
        // The layout is the shared fragment_all_order, and this list does not use its search bar.
        searchLayout.setVisibility(view.GONE);
        refreshLayout=(RefreshLayout)view.findViewById(R.id.order_sipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // Inflated with no parent, so it can be added to and removed from the list as a footer.
        footerView=LayoutInflater.from(getActivity()).inflate(R.layout.refresh_layout, null, false);

        afterSaleList=new ArrayList<OrderModel>();
        adapter=new OrderExpandableAdapter(getActivity(),afterSaleList,ConstantUtil.ORDER_TYPE_AFTER_SALE_STATUS);
        expandableListView.setAdapter(adapter);
        setRefreshLayout();
        page=1;
    }

    @Override
    protected void initEvent(){
        // Button clicks inside rows come back to OnClickButton through this listener.
        adapter.setOnCallBackListener(this);
    }

    // 初始化刷新加载
    private void setRefreshLayout(){
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 1 s delay the list is emptied and page 1 is requested. The spinner stops
                // as soon as the request is sent, not when its reply comes, and onSuccess draws
                // the new rows.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page=1;
                        afterSaleList.clear();
                        afterViewData();
                        afterSaleRefresh();
                        refreshLayout.setRefreshing(false);
                    }
                },1000);
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // After 1.5 s the next page is requested, for example page 2 becomes 3, and
                // onSuccess appends its rows to those already shown.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        // isLoadingMore marks the load-more until its reply, which sets it back to
                        // false.
                        isLoadingMore=true;
                        afterViewData();
                        afterSaleRefresh();
                        refreshLayout.setLoading(false);
                    }
                },1500);
            }

            @Override
            public void setFooterView(boolean isLoading) {
                // Removing first means a repeated call with true never adds the footer twice.
                if(isLoading){
                    expandableListView.removeFooterView(footerView);
                    expandableListView.addFooterView(footerView);
                }else{
                    expandableListView.removeFooterView(footerView);
                }
            }
        });
    }
    @Override
    protected void lazyLoad() {
        // The waiting dialog stays up until onSuccess or onError dismisses it.
        showWaittingDialog();
        page=1;
        afterViewData();
    }

    /**
     * 从服务器获取数据
     */
    private void afterViewData(){
        UserModel userModel=ConfigUtil.getInstate().getUserModel();
        // The user model is read again on each request. No search keyword is sent (null), so only
        // the page number narrows the result.
        BasicRequestOperaction.getInstance().loadAllOrderDataMethod(getActivity(), AfterSaleFragment.this,userModel.getSeller_id(),userModel.getSeller_token(),
                ConstantUtil.ORDER_TYPE_AFTER_SALE_REQUEST,null,String.valueOf(page));
    }
    private void afterSaleRefresh(){
        // Expands each group so every order's goods show without a tap, then tells the adapter the
        // data changed.
        for(int i=0;i<afterSaleList.size();i++){
            expandableListView.expandGroup(i);
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onSuccess(String method, Object result){
        if(result!=null){

            if(StringUtils.isEquals(method, ApiInterfaceTool.API_GetOrderListData.getId())){
                // onError may have hidden the list, so every successful list load shows it again.
                refreshLayout.setVisibility(view.VISIBLE);
                isLoadingMore=false;
                OrderListResponse orderListResponse=(OrderListResponse) result;
                // One empty OrderGoodsModel is appended to each order's goods list, so the list
                // the adapter receives for every order ends in a blank entry.
                for(OrderModel orderModel:orderListResponse.getData()){
                    OrderGoodsModel goodsModel=new OrderGoodsModel();
                    orderModel.getOrder_goods_list().add(goodsModel);

                }
                // A reload after an action sets page to 1 without clearing the list. This clear
                // keeps page 1 from being added after the old rows a second time.
                if(page==1&&afterSaleList.size()>0){
                    afterSaleList.clear();
                }
                afterSaleList.addAll(orderListResponse.getData());
                afterSaleRefresh();
            }
            // Both actions reload page 1 on success, so the list is fetched again after the
            // change.
            if(StringUtils.isEquals(method, ApiInterfaceTool.API_AgreeRefundsGoods.getId())){
                ToastUtils.show(getActivity(),"同意退货成功");
                page=1;
                afterViewData();
            }
            if(StringUtils.isEquals(method,ApiInterfaceTool.API_ConfirmReceivedGoods.getId())){
                ToastUtils.show(getActivity(),"确认收货成功");
                page=1;
                afterViewData();
            }
            // Runs for any method whose result is not null; a null result leaves the dialog open.
            dismissWaittingDialog();
        }
    }

    @Override
    public void onError(String method, int statusCode, String message){
        if (LogUtils.isDebug) {
            LogUtils.e(message);
        }
        // "暂无数据" on a first or refresh load means there are no orders, so the list is cleared and
        // hidden. Any other message, or any error of a load-more, only shows a toast; a failed
        // load-more gives its page back, so the next one asks for it again.
        if(!isLoadingMore&& message.equals("暂无数据")){
            afterSaleList.clear();
            afterSaleRefresh();
            refreshLayout.setVisibility(view.GONE);
        }else{
            ToastUtils.show(getActivity(),"没有更多数据");
        }
        if(isLoadingMore){
            page--;
            isLoadingMore=false;
        }
        dismissWaittingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests kept for the host activity, which is the same argument every
        // request here is sent with.
        ApiAsyncTask.getInstance().onCancelRequest(getActivity());
    }

    @Override
    public void OnClickButton(String tag, String order_sn) {
        // tag is the button's label; a tag that matches neither label does nothing.
        if(tag.equals("确认退货")){
            UserModel userModel=ConfigUtil.getInstate().getUserModel();
            ToastUtils.show(getActivity(),"确认退货");
            //  请求参数信息
            HashMap<String,Object> hashMap=new HashMap<String,Object>();
            hashMap.put("seller_id",userModel.getSeller_id());
            hashMap.put("seller_token",userModel.getSeller_token());
            hashMap.put("order_sn",order_sn);
            // Seconds since the epoch, for example 12345678 ms gives "12345". The same string is
            // signed and sent, so the two match.
            String nowTime=String.valueOf(System.currentTimeMillis()/1000);
            // The signature covers seller_id, seller_token and order_sn together with nowTime.
            String sign= AppSignUtil.getInstate().getAppSign(hashMap, nowTime, "autoParts");
            BasicRequestOperaction.getInstance().agreeRefundsGoods(getActivity(),AfterSaleFragment.this,userModel.getSeller_id(),
                    userModel.getSeller_token(),order_sn,nowTime,sign);
        }
        // Built the same way as the request above, but sent to the confirm-received call.
        if(tag.equals("收到退货")){
            UserModel userModel=ConfigUtil.getInstate().getUserModel();
            ToastUtils.show(getActivity(),"收到退货");
            //  请求参数信息
            HashMap<String,Object> hashMap=new HashMap<String,Object>();
            hashMap.put("seller_id",userModel.getSeller_id());
            hashMap.put("seller_token",userModel.getSeller_token());
            hashMap.put("order_sn",order_sn);
            String nowTime=String.valueOf(System.currentTimeMillis()/1000);
            String sign= AppSignUtil.getInstate().getAppSign(hashMap, nowTime, "autoParts");
            BasicRequestOperaction.getInstance().confirmReceivedGoods(getActivity(),AfterSaleFragment.this,userModel.getSeller_id(),
                    userModel.getSeller_token(),order_sn,nowTime,sign);
        }
    }
}
