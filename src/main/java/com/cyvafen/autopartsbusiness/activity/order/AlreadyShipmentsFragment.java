/*
 * Lists shipped orders page by page in an expandable list, with one group per order. lazyLoad
 * fetches page 1, a pull-to-refresh clears the list and fetches page 1 again, and a load-more
 * fetches the next page. All three go through afterViewData and share the page counter. onSuccess
 * adds each page to alreadyShipmentsList, the same list instance the adapter draws, and expands
 * every group. onError either shows the empty state or rolls back a failed load-more.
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

/**
 * 已发货订单
 */
public class AlreadyShipmentsFragment extends CommonSuperFragment implements ApiRequestListener{

    /**
     * The same instance is handed to the adapter. It is cleared and refilled in place, followed by
     * notifyDataSetChanged, rather than replaced.
     */
    private List<OrderModel> alreadyShipmentsList;

    private RelativeLayout searchLayout;
    private ExpandableListView expandableListView;

    private OrderExpandableAdapter adapter;

    /**
     * Set by a load-more until its reply. Meanwhile an error shows the no-more-data toast instead
     * of the empty-state handling.
     */
    private boolean isLoadingMore;

    private RefreshLayout refreshLayout;
    private View footerView;

    /**
     * Page number counted from 1 and sent as text. On page 1 the reply replaces the list instead
     * of extending it.
     */
    private int page;

    @Override
    public int getLayoutContId() {
        return R.layout.fragment_all_order;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        searchLayout = (RelativeLayout) view.findViewById(R.id.all_order_search_layout);
        expandableListView = (ExpandableListView) view.findViewById(R.id.fragment_all_order_expandableListView);

        // The search bar in the shared order layout is not used on this tab.
        searchLayout.setVisibility(View.GONE);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.order_sipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        // Footer shown under the list while a load-more runs. It is inflated without a parent
        // because the list view attaches it in setFooterView.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_layout,null,false);

        alreadyShipmentsList = new ArrayList<>();

        // The adapter gets the shipped display status. afterViewData sends the separate shipped
        // request constant.
        adapter =new OrderExpandableAdapter(getActivity(),alreadyShipmentsList, ConstantUtil.ORDER_TYPE_ALREADY_SHIPMENTS_STATUS);
        expandableListView.setAdapter(adapter);

        setRefreshLayout();
        page = 1;

    }

    @Override
    protected void initEvent() {

    }


    private void setRefreshLayout(){
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a 1000 ms delay the list is cleared and redrawn at once, so the
                        // old orders disappear before the page-1 reply arrives. The spinner stops
                        // as soon as the request is sent, not when it returns.
                        page = 1;
                        alreadyShipmentsList.clear();
                        afterViewData();
                        alreadyShipmentRefresh();
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page advances before the request is sent. onError rolls it back if
                        // the request fails.
                        page++;
                        // Example: with page 2 shown, page becomes 3 and page 3 is requested. If
                        // that fails, onError sets page back to 2, so the next load-more asks for
                        // page 3 again.
                        isLoadingMore = true;
                        afterViewData();
                        alreadyShipmentRefresh();
                        // The loading state ends right after the request is sent, before the reply
                        // arrives.
                        refreshLayout.setLoading(false);
                    }
                }, 1500);
            }

            @Override
            public void setFooterView(boolean isLoading) {
                // Removing the footer before adding it keeps at most one copy attached when
                // loading is signalled more than once.
                if (isLoading) {
                    expandableListView.removeFooterView(footerView);
                    expandableListView.addFooterView(footerView);
                } else {
                    expandableListView.removeFooterView(footerView);
                }
            }
        });

    }


    @Override
    protected void lazyLoad() {
        showWaittingDialog();
        // Starts from page 1. onSuccess or onError closes the dialog opened here.
        page = 1;
        afterViewData();
    }

    private void afterViewData() {
        UserModel userModel = ConfigUtil.getInstate().getUserModel();
        // Sends the seller id and token from the stored user model together with the current page.
        // The reply comes back to this fragment's onSuccess or onError.
        BasicRequestOperaction.getInstance().loadAllOrderDataMethod(getActivity(),this,userModel.getSeller_id(),
                userModel.getSeller_token(),ConstantUtil.ORDER_TYPE_ALREADY_SHIPMENTS_REQUEST,null,String.valueOf(page));
    }

    private void alreadyShipmentRefresh() {
        // Expands each group so every order's goods show without a tap. With an empty list the
        // loop does nothing and only the adapter notify runs.
        for (int i = 0; i < alreadyShipmentsList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String method, Object result) {
        // Only a non-null result is handled. A reply for any other method only closes the waiting
        // dialog.
        if(result != null) {
            if (StringUtils.isEquals(method, ApiInterfaceTool.API_GetOrderListData.getId())) {
                // onError may have hidden the list, so every successful list load shows it again.
                refreshLayout.setVisibility(View.VISIBLE);
                isLoadingMore = false;
                OrderListResponse response = (OrderListResponse) result;

                // 每个订单的商品列表末尾追加一个空商品项
                for(OrderModel orderModel : response.getData()) {
                    // The extra item is added to each order of this page only, before those orders
                    // join the shared list.
                    OrderGoodsModel orderGoodsModel = new OrderGoodsModel();
                    orderModel.getOrder_goods_list().add(orderGoodsModel);
                }

                // Page 1 replaces whatever is shown, so a lazy load or a refresh never duplicates
                // orders. Later pages are appended.
                if(page == 1 && alreadyShipmentsList.size() > 0)
                    alreadyShipmentsList.clear();
                alreadyShipmentsList.addAll(response.getData());
                alreadyShipmentRefresh();
            }
            dismissWaittingDialog();
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        if(LogUtils.isDebug){
            LogUtils.e("TAG","AlreadyShipment-onerror:"+message);
        }

        // Outside a load-more, an error whose message is the no-data text clears the list and
        // hides the refresh layout as the empty state. Any other error, even outside a load-more,
        // shows the no-more-data toast.
        if (!isLoadingMore && message.equals("暂无数据")) {
            alreadyShipmentsList.clear();
            alreadyShipmentRefresh();

            refreshLayout.setVisibility(View.GONE);
        } else
            ToastUtils.show(getActivity(),"没有更多数据");
        if (isLoadingMore) {
            // Undoes the page++ from onLoad so that the failed page is requested again next time.
            page--;
            isLoadingMore = false;
        }
        dismissWaittingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests made with the host activity, the same context that afterViewData passes
        // when it sends them.
        ApiAsyncTask.getInstance().onCancelRequest(getActivity());
    }
}
