/*
 * Shows the seller's orders that are waiting for shipment in an expandable list, with
 * pull-to-refresh and load-more paging. lazyLoad, the pull-refresh listener and the load-more
 * listener each set page and then call afterViewData, which requests that page with this fragment
 * as the listener. onSuccess replaces or appends rows and expands every group, while onError
 * handles the no-data message and failed load-mores. The fields page and isLoadingMore carry state
 * from the request triggers to these callbacks.
 */
package com.cyvafen.autopartsbusiness.activity.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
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

/****************************************************
 * <p/>
 * Description: 等待发货
 ****************************************************/
public class WaitShipmentsFragment extends CommonSuperFragment implements ApiRequestListener {

    /**
     * Hidden in initViews, so this screen never shows the search row.
     */
    private RelativeLayout searchLayout;
    private ExpandableListView expandableListView;
    private OrderExpandableAdapter adapter;
    private List<OrderModel> waitShipmentsList;
    private RefreshLayout refreshLayout;
    /**
     * 1-based page number, sent to the server as a string; lazyLoad and pull-refresh reset it to 1
     * and load-more raises it.
     */
    private int page;
    /**
     * True only from onLoad until the matching onSuccess or onError.
     */
    private boolean isLoadingMore;
    /**
     * Inflated once so the same view can be removed and re-added as the list footer.
     */
    private View footerView;

    @Override
    public int getLayoutContId() {
        return R.layout.fragment_all_order;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        searchLayout = (RelativeLayout) view.findViewById(R.id.all_order_search_layout);
        expandableListView = (ExpandableListView) view.findViewById(R.id.fragment_all_order_expandableListView);
        searchLayout.setVisibility(View.GONE);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.order_sipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_layout, null, false);
        waitShipmentsList = new ArrayList<>();
        // waitShipmentsList is only changed in place and never reassigned; each change is followed
        // by waitShipmentRefresh, which calls notifyDataSetChanged.
        adapter = new OrderExpandableAdapter(getActivity(), waitShipmentsList, ConstantUtil.ORDER_TYPE_WAIT_SHIPMENTS_STATUS);
        expandableListView.setAdapter(adapter);
        setRefreshLayout();
        page = 1;
    }

    @Override
    protected void initEvent() {
        expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only shows the clicked flat position in a short toast; no screen is opened.
                Toast.makeText(getActivity(), "click：" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setRefreshLayout() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-refresh starts over at page 1 and empties the list first, so the
                        // redraw two lines below shows an empty list until onSuccess adds the new
                        // rows.
                        page = 1;
                        waitShipmentsList.clear();
                        afterViewData();
                        waitShipmentRefresh();
                        // The spinner is stopped right after the request is sent, not when the
                        // reply is handled.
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
                        // page is raised before the request, so afterViewData fetches the next
                        // page. isLoadingMore marks this as a load-more so an empty result counts as
                        // the end of the list.
                        page++;
                        isLoadingMore = true;
                        afterViewData();
                        waitShipmentRefresh();
                        // Clears the loading state as soon as the request is sent.
                        refreshLayout.setLoading(false);
                    }
                }, 1500);
            }

            @Override
            public void setFooterView(boolean isLoading) {
                // The footer is removed before it is added, so repeated calls with true never
                // attach it twice.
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
        // The dialog is closed in onError, or in onSuccess when the result is not null.
        showWaittingDialog();
        page = 1;
        afterViewData();
    }

    private void afterViewData() {
        UserModel userModel = ConfigUtil.getInstate().getUserModel();
        // Reads the stored user on each call and sends the wait-shipment status, null for the
        // fifth argument and the page as text; for example, page 3 is sent as "3".
        BasicRequestOperaction.getInstance().loadAllOrderDataMethod(getActivity(), this, userModel.getSeller_id(), userModel.getSeller_token(), ConstantUtil.ORDER_TYPE_WAIT_SHIPMENTS_REQUEST, null, String.valueOf(page));
    }

    private void waitShipmentRefresh() {
        // Expands each group from 0 to size-1 so every order's goods are visible; on an empty list
        // the loop does nothing and only the redraw happens.
        for (int i = 0; i < waitShipmentsList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String method, Object result) {
        // A null result does nothing at all, including leaving the waiting dialog open.
        if (result != null) {
            if (StringUtils.isEquals(method, ApiInterfaceTool.API_GetOrderListData.getId())) {
                // Undoes the GONE set in onError when an earlier first page had no data.
                refreshLayout.setVisibility(View.VISIBLE);
                // Clearing the flag here means a later error is not treated as a failed load-more.
                isLoadingMore = false;
                OrderListResponse response = (OrderListResponse) result;
                // Appends one blank OrderGoodsModel to each order's goods, so an order with 2
                // goods gets 3 children in its group.
                for (OrderModel model : response.getData()) {
                    OrderGoodsModel goodsModel = new OrderGoodsModel();
                    model.getOrder_goods_list().add(goodsModel);
                }
                // Page 1 replaces the rows, which matters after lazyLoad because it does not clear
                // the list first; later pages are appended.
                if (page == 1&&waitShipmentsList.size()>0) waitShipmentsList.clear();
                waitShipmentsList.addAll(response.getData());
                waitShipmentRefresh();
            }
            dismissWaittingDialog();
        }
    }


    @Override
    public void onError(String method, int statusCode, String message) {
        dismissWaittingDialog();
        if (LogUtils.isDebug) {
            LogUtils.e(message);
        }
        // isLoadingMore is true only between a load-more and its reply. The no-data message on a first
        // page empties the list and hides the layout. Any other error, or no data during
        // load-more, shows the no-more-data toast instead, and a failed load-more gives its page
        // back.
        if (!isLoadingMore && message.equals("暂无数据")) {
            waitShipmentsList.clear();
            waitShipmentRefresh();
            // The layout stays hidden until a later successful reply makes it visible again.
            refreshLayout.setVisibility(View.GONE);
        } else {
            ToastUtils.show(getActivity(), "没有更多数据");
        }
        if (isLoadingMore) {
            // Example: on page 2, onLoad moves to 3; if that fails, page returns to 2, so the next
            // load-more asks for 3 again.
            page--;
            isLoadingMore = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks ApiAsyncTask to cancel the requests tied to the host activity when the fragment is
        // destroyed.
        ApiAsyncTask.getInstance().onCancelRequest(getActivity());
    }
}
