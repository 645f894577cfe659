/*
 * Lists all of the seller's orders, either page by page or as the result of a keyword search, with
 * every group expanded. loadViewData takes the mode (1000 for paged, 1002 for search), stores it
 * in flag and sends the request. onSuccess and onError then change allOrderList and call
 * allOrderRefresh. flag decides whether pull-to-refresh and load-more fetch anything, and whether
 * an empty result hides the search bar. afterTextChanged keeps the search text in ed_goods_name,
 * and a click on the search image starts a search. Clearing the box after a search returns to
 * paged loading from page 1.
 */
package com.cyvafen.autopartsbusiness.activity.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

/**
 * 所有订单
 */
public class AllOrderFragment extends CommonSuperFragment implements ApiRequestListener, View.OnClickListener,TextWatcher {
    // 刷新
    private RefreshLayout refreshLayout;
    private int page; //分页
    private int flag; // 数据加载方式（搜索=1002，分页=1000）

    // 搜索布局
    private EditText searchInput;
    /**
     * Trimmed text of searchInput, updated after each edit and sent as the search keyword.
     */
    private String ed_goods_name;
    private ImageView searchImage; // 商品搜索图片
    /**
     * Set by a click on the search image; onTextChanged uses it to return to the paged list once
     * the box is cleared.
     */
    private boolean isSearchClick;
    private List<OrderModel> allOrderList;

    private RelativeLayout searchLayout;
    /**
     * True only between a paged load-more request and its reply.
     */
    private boolean isLoadingMore;

    private ExpandableListView expandableListView;
    private View footerView;
    private OrderExpandableAdapter orderExpandableAdapter;
    @Override
    public int getLayoutContId() {
        return R.layout.fragment_all_order;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        expandableListView=(ExpandableListView) view.findViewById(R.id.fragment_all_order_expandableListView);
        searchLayout=(RelativeLayout)view.findViewById(R.id.all_order_search_layout);
        searchInput=(EditText)view.findViewById(R.id.all_order_input);
        searchImage=(ImageView)view.findViewById(R.id.all_order_search);
        refreshLayout=(RefreshLayout)view.findViewById(R.id.order_sipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        // 列表中最后一行
        footerView= LayoutInflater.from(getActivity()).inflate(R.layout.refresh_layout, null, false);
        allOrderList=new ArrayList<OrderModel>();
        orderExpandableAdapter=new OrderExpandableAdapter(getActivity(),allOrderList, ConstantUtil.ORDER_TYPE_ALL_ORDER_STATUS);
        expandableListView.setAdapter(orderExpandableAdapter);
        setRefreshLayout();
        page=1;

    }

    @Override
    protected void initEvent(){
        expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getActivity(),"click："+position,Toast.LENGTH_SHORT).show();
            }
        });
        // The fragment serves as its own TextWatcher and click listener for the search bar.
        searchInput.addTextChangedListener(this);
        searchImage.setOnClickListener(this);
    }
    // 初始化刷新加载
    private void setRefreshLayout(){
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In search mode (flag 1002) a pull only redraws the current result and stops the
                // spinner; only paged mode reloads page 1.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(flag==1000){
                            page=1;
                            allOrderList.clear();
                            loadViewData(1000);
                        }
                        allOrderRefresh();
                        refreshLayout.setRefreshing(false);
                    }
                },1000);
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // As with refresh, load-more fetches the next page only in paged mode, because a
                // search is sent without a page.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(flag==1000){
                            page++;
                            isLoadingMore=true;
                            loadViewData(1000);
                        }
                        allOrderRefresh();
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
        showWaittingDialog();
        page=1;
        // Starts in paged mode, and loadViewData records that mode in flag.
        loadViewData(1000);
    }
    private void loadViewData(int flag){
        // Stored so that refresh, load-more and onError know which mode the last request used.
        this.flag=flag;
        UserModel userModel=ConfigUtil.getInstate().getUserModel();
        // 加载全部订单信息
        if(flag==1000){
            BasicRequestOperaction.getInstance().loadAllOrderDataMethod(getActivity(),AllOrderFragment.this,userModel.getSeller_id(),
                    userModel.getSeller_token(),ConstantUtil.ORDER_TYPE_ALL_ORDER_REQUEST,null,String.valueOf(page));
        }
        // 根据关键字进行搜索
        if(flag==1002){
            // A search shows the dialog, empties and redraws the list and sends the keyword with a
            // null page, so it asks for a single unpaged result.
            showWaittingDialog();
            allOrderList.clear();
            allOrderRefresh();
            BasicRequestOperaction.getInstance().loadAllOrderDataMethod(getActivity(),AllOrderFragment.this,userModel.getSeller_id(),
                    userModel.getSeller_token(),ConstantUtil.ORDER_TYPE_ALL_ORDER_REQUEST,ed_goods_name,null);
        }
    }

    /**
     * 所有信息显示
     */
    private void allOrderRefresh(){
        // Expands each group so all goods show; with 3 orders, for example, groups 0 to 2 are
        // expanded.
        orderExpandableAdapter.notifyDataSetChanged();
        for(int i=0;i<allOrderList.size();i++){
            expandableListView.expandGroup(i);
        }
    }
    @Override
    public void onSuccess(String method, Object result) {
        if(result!=null){

            if(StringUtils.isEquals(method,ApiInterfaceTool.API_GetOrderListData.getId())){
                // Shows again the search bar and list that onError may have hidden after an empty
                // result.
                searchLayout.setVisibility(view.VISIBLE);
                refreshLayout.setVisibility(view.VISIBLE);
                isLoadingMore=false;
                OrderListResponse orderListResponse=(OrderListResponse) result;
                // One empty OrderGoodsModel is appended to each order's goods list before it
                // reaches the adapter.
                for(OrderModel orderModel:orderListResponse.getData()){
                    OrderGoodsModel goodsModel=new OrderGoodsModel();
                    orderModel.getOrder_goods_list().add(goodsModel);

                }
                // After a cleared search, page is set to 1 while the list still holds the search
                // result, so this clear replaces it. A search itself has already cleared the list
                // before its request.
                if(page==1&&allOrderList.size()>0)
                {
                    allOrderList.clear();
                }
                allOrderList.addAll(orderListResponse.getData());
                // The dialog is dismissed only for a list reply; a reply for any other method
                // leaves it alone.
                dismissWaittingDialog();
                allOrderRefresh();
            }
        }
    }

    @Override
    public void onError(String method, int statusCode, String message){
        if (LogUtils.isDebug) {
            LogUtils.e(message);
        }

        // An empty first load hides both the search bar and the list; an empty search hides only
        // the list, so another search can be typed. An error after load-more only shows a toast
        // and gives its page back.
        if(!isLoadingMore&&message.equals("暂无数据")){
            allOrderList.clear();
            allOrderRefresh();
            if(flag==1000){
                searchLayout.setVisibility(view.GONE);
            }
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the box directly rather than ed_goods_name, because afterTextChanged, which
        // updates that field, runs after this method.
        String keyword = searchInput.getText().toString().trim();
        // For example, search for "abc", then delete all the text. isSearchClick is true and
        // keyword is empty, so the flag is cleared and page 1 of all orders loads again. Later
        // edits that empty the box do not reload.
        if(isSearchClick&& StringUtils.isEmpty(keyword)){
            isSearchClick=false;
            page=1;
            loadViewData(1000);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a box holding only spaces counts as empty in onClick.
        ed_goods_name=searchInput.getText().toString().trim();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.all_order_search:
                // Set even when the box is empty, so a box cleared later still makes onTextChanged
                // reload the paged list.
                isSearchClick=true;
                if(StringUtils.isEmpty(ed_goods_name)){
                    ToastUtils.show(getActivity(),"请输入搜索内容");
                    break;
                }else{
                    // Switches to mode 1002, which clears the list and sends the keyword.
                    loadViewData(1002);
                    break;
                }
        }
    }
}
