/*
 * Shows the seller's completed orders as a paged list with every group expanded, with no search
 * and no row actions. lazyLoad, pull-to-refresh and load-more request the current page through
 * afterViewData. onSuccess and onError then change alreadyCompleteList, which was handed to the
 * adapter, and alreadyCompleteRefresh redraws it. page and isLoadingMore are shared between
 * request and reply, and load-more sets isLoadingMore before sending so that its reply or error is
 * handled as a load-more.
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
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.ConstantUtil;
import com.cyvafen.autopartsbusiness.widght.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AlreadyCompleteFragment extends CommonSuperFragment implements ApiRequestListener {
    private View footerView;
    /**
     * 1-based page number sent with each list request; lazyLoad and refresh reset it to 1, and
     * load-more raises it.
     */
    private int page;
    private ExpandableListView expandableListView;
    private RefreshLayout refreshLayout;
    private List<OrderModel> alreadyCompleteList;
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
        // The shared fragment_all_order layout has a search bar, and this list does not use it.
        searchLayout.setVisibility(view.GONE);
        refreshLayout=(RefreshLayout)view.findViewById(R.id.order_sipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // Inflated with no parent, so it can be added to and removed from the list as a footer.
        footerView= LayoutInflater.from(getActivity()).inflate(R.layout.refresh_layout, null, false);

        alreadyCompleteList=new ArrayList<OrderModel>();
        adapter=new OrderExpandableAdapter(getActivity(),alreadyCompleteList,ConstantUtil.ORDER_TYPE_ALREADY_COMPLETE_STATUS);
        expandableListView.setAdapter(adapter);
        setRefreshLayout();
        page=1;
    }
    @Override
    protected void initEvent(){

    }

    private void setRefreshLayout(){
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 1 s delay the list is emptied and page 1 is requested. The spinner stops
                // once the request is sent, and onSuccess draws the rows when they come.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alreadyCompleteList.clear();
                        page=1;
                        afterViewData();
                        alreadyCompleteRefresh();
                        refreshLayout.setRefreshing(false);
                    }
                },1000);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // After 1.5 s the next page is requested, for example page 2 becomes 3, and
                // onSuccess appends its rows.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        // isLoadingMore marks the load-more until its reply, which sets it back to
                        // false.
                        isLoadingMore=true;
                        afterViewData();
                        alreadyCompleteRefresh();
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
        // No search keyword is sent (null), so only the page number narrows the result.
        BasicRequestOperaction.getInstance().loadAllOrderDataMethod(getActivity(), AlreadyCompleteFragment.this,userModel.getSeller_id(),userModel.getSeller_token(),
                ConstantUtil.ORDER_TYPE_ALREADY_COMPLETE_REQUEST,null,String.valueOf(page));
    }
    private void alreadyCompleteRefresh(){
        // Expands each group so each order's goods show without a tap, then tells the adapter the
        // data changed.
        for(int i=0;i<alreadyCompleteList.size();i++){
            expandableListView.expandGroup(i);
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onSuccess(String method, Object result){
        if(result!=null){
            if(StringUtils.isEquals(method, ApiInterfaceTool.API_GetOrderListData.getId()))
            {
                // onError may have hidden the list, so every successful list load shows it again.
                refreshLayout.setVisibility(view.VISIBLE);
                isLoadingMore=false;
                OrderListResponse orderListResponse=(OrderListResponse) result;
                // One empty OrderGoodsModel is appended to each order's goods list before it
                // reaches the adapter.
                for(OrderModel orderModel:orderListResponse.getData()){
                    OrderGoodsModel goodsModel=new OrderGoodsModel();
                    orderModel.getOrder_goods_list().add(goodsModel);
                }
                // A refresh has already emptied the list, so the size check skips this clear.
                // lazyLoad sets page 1 without clearing, so this clear replaces any rows still
                // held.
                if(page==1&&alreadyCompleteList.size()>0){
                    alreadyCompleteList.clear();
                }
                alreadyCompleteList.addAll(orderListResponse.getData());
                alreadyCompleteRefresh();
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
        // onSuccess makes refreshLayout visible again after it is hidden here. A failed load-more
        // gives its page back, so the next one asks for it again.
        if(!isLoadingMore&& message.equals("暂无数据")){
            alreadyCompleteList.clear();
            alreadyCompleteRefresh();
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
}
