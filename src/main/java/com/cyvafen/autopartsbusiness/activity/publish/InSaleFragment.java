/*
 * Lists the seller's in-sale goods in a pull-up-to-load list, one page per request. Results are
 * appended to inSaleList and shown through InSaleAdapter. Every full reload clears the list and
 * resets page to 1 before calling initData. That happens on lazy load, after a status change or
 * delete succeeds, when a search is tapped, and when the search text is cleared. The adapter calls
 * back into OnClickButton for edit, status-change and delete actions. The two server actions are
 * signed the same way as other requests. Edit hands the chosen item to FragmentPublish and asks
 * ActivitysManager to close every activity except the root.
 */
package com.cyvafen.autopartsbusiness.activity.publish;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.ui.CommonSuperFragment;
import com.common.util.ActivitysManager;
import com.common.util.PreferencesUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.adapter.InSaleAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.InSaleInStokeResponse;
import com.cyvafen.autopartsbusiness.model.AlreadyPublishGoodsModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe: 在售
 */

public class InSaleFragment extends CommonSuperFragment implements ApiRequestListener, PullToRefreshBase.OnRefreshListener2, TextWatcher, View.OnClickListener, InSaleAdapter.OnClickInSaleListener {

    /**
     * The search text is only saved into keywords as it changes. A filtered search starts when the
     * icon is tapped, or at once when the text becomes empty.
     */
    private EditText ed_spare_parts;
    private ImageView iv_btn_spare_parts;
    private PullToRefreshListView in_sale_putoListView;
    private List<AlreadyPublishGoodsModel> inSaleList;
    private InSaleAdapter inSaleAdapter;
    private UserModel userModel;
    /**
     * page starts at 1, is raised by pull-up (and lowered again if that page fails) and goes back
     * to 1 whenever the list is rebuilt.
     */
    private int page = 1;
    private int page_size;
    private String seller_id;
    private String seller_token;
    /**
     * keywords is null until the field is first edited. initData sends whatever value it holds at
     * the time.
     */
    private String keywords;
    private String is_on_sale;

    @Override
    public int getLayoutContId() {
        return R.layout.fragment_in_sale;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        in_sale_putoListView = (PullToRefreshListView) view.findViewById(R.id.in_sale_putoListView);
        ed_spare_parts = (EditText) view.findViewById(R.id.ed_spare_parts);
        iv_btn_spare_parts = (ImageView) view.findViewById(R.id.iv_btn_spare_parts);
        // Only pulling up from the end is enabled, so onPullDownToRefresh is never triggered.
        // Reloads happen only through the explicit reset paths.
        in_sale_putoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        inSaleList = new ArrayList<>();
        inSaleAdapter = new InSaleAdapter(getActivity(), inSaleList);
        in_sale_putoListView.setAdapter(inSaleAdapter);
    }

    private void initData() {
        // The user model is read again on each request. OnClickButton relies on it having been set
        // by an earlier initData call.
        userModel = ConfigUtil.getInstate().getUserModel();
        showWaittingDialog();
        // A fixed "1" is passed alongside the current keywords and paging values. The response is
        // told apart in onSuccess by the request's method id.
        BasicRequestOperaction.getInstance().inSaleInStokeGoods(getActivity(), this, userModel.getSeller_id(), userModel.getSeller_token(), keywords, "1", String.valueOf(page), String.valueOf(page_size));
    }

    @Override
    protected void initEvent() {
        in_sale_putoListView.setOnRefreshListener(this);
        inSaleAdapter.setCallBackListener(this);
        ed_spare_parts.addTextChangedListener(this);
        iv_btn_spare_parts.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Clearing the list and resetting page before the request makes a lazy load replace the
        // list rather than append to it.
        if (inSaleList != null) {
            inSaleList.clear();
            page = 1;
        }
        initData();
    }

    @Override
    public void onSuccess(String method, Object result) {
        dismissWaittingDialog();
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_InSaleInStokeGoods.getId())) {//商品管理，在售，库存 ID
            InSaleInStokeResponse response = (InSaleInStokeResponse) result;
            // Each successful page is appended, so a list that was not cleared first would show
            // duplicates. onRefreshComplete releases the pull-up spinner.
            inSaleList.addAll(response.getData());
            inSaleAdapter.notifyDataSetChanged();
            in_sale_putoListView.onRefreshComplete();
        } else if (StringUtils.isEquals(method, ApiInterfaceTool.API_ReviseInSaleInStokeStatus.getId())) {//商品管理，修改在售库存状态 ID
            // After a status change succeeds, the list is rebuilt from page 1 with the current
            // keywords, so the changed item drops out of or updates in the view.
            inSaleList.clear();
            page = 1;
            initData();
        } else if (StringUtils.isEquals(method, ApiInterfaceTool.API_DeleteInSaleInStokeGoods.getId())) {//商品管理，删除在售，库存 ID
            // A successful delete triggers the same full reload from page 1.
            inSaleList.clear();
            page = 1;
            initData();
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        dismissWaittingDialog();
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_InSaleInStokeGoods.getId())) {//商品管理，在售，库存 ID

            // The pull-up spinner is released on failure too, so the user can pull again; a failed
            // later page is asked for again by the next pull.
            if (page > 1) {
                page--;
            }
            inSaleAdapter.notifyDataSetChanged();
            in_sale_putoListView.onRefreshComplete();
        } else if (StringUtils.isEquals(method, ApiInterfaceTool.API_ReviseInSaleInStokeStatus.getId())) {//商品管理，修改在售库存状态 ID
            // Failed status changes and deletes only show the server message. The list is left
            // unchanged.
            ToastUtils.show(getActivity(), message);
        } else if (StringUtils.isEquals(method, ApiInterfaceTool.API_DeleteInSaleInStokeGoods.getId())) {//商品管理，删除在售，库存 ID
            ToastUtils.show(getActivity(), message);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is raised before the request. If that page fails, onError lowers it again.
        page++;
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still in flight for this activity are cancelled, so their callbacks do not
        // reach a destroyed fragment.
        BasicRequestOperaction.getInstance().onCancelTask(getActivity());
    }

    @Override
    public void OnClickButton(View v, String goods_id, int position) {
        switch (v.getId()) {
            case R.id.linear_edit://编辑
                // The item is looked up by its adapter position in inSaleList, so position must
                // match the list as it is currently shown.
                FragmentPublish.setData(inSaleList.get(position));
                PreferencesUtils.put(getActivity(), "ToSwitchPublishTab", 2);
                ActivitysManager.getInstance().closeAllExceptRoot(getActivity().getClass());
                break;
            case R.id.linear_grounding://下架
                HashMap<String, Object> reviseMap = new HashMap<>();
                reviseMap.put("seller_id", userModel.getSeller_id());
                reviseMap.put("seller_token", userModel.getSeller_token());
                // goods_id is added to the signing map only when it is non-null, but it is passed
                // to the request either way.
                if (goods_id != null) {
                    reviseMap.put("goods_id", goods_id);
                }
                // Integer division by 1000 gives the timestamp in whole seconds, which is used
                // both to sign and to send.
                String reviseTime = String.valueOf(System.currentTimeMillis() / 1000);
                String reviseSign = AppSignUtil.getInstate().getAppSign(reviseMap, reviseTime, "autoParts");
                BasicRequestOperaction.getInstance().reviseInSaleInStokeStatus(getActivity(), this, userModel.getSeller_id(), userModel.getSeller_token(), goods_id, reviseTime, reviseSign);
                break;
            case R.id.linear_delete://删除
                HashMap<String, Object> deleteMap = new HashMap<>();
                deleteMap.put("seller_id", userModel.getSeller_id());
                deleteMap.put("seller_token", userModel.getSeller_token());
                // The delete request is signed over the same fields as the status change and
                // differs only in the call it makes.
                if (goods_id != null) {
                    deleteMap.put("goods_id", goods_id);
                }
                String deleteTime = String.valueOf(System.currentTimeMillis() / 1000);
                String deleteSign = AppSignUtil.getInstate().getAppSign(deleteMap, deleteTime, "autoParts");
                BasicRequestOperaction.getInstance().deleteInSaleInStokeGoods(getActivity(), this, userModel.getSeller_id(), userModel.getSeller_token(), goods_id, deleteTime, deleteSign);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every keystroke. The trimmed value is kept, and a reload starts only when
        // it is empty, so clearing the box brings back the unfiltered list.
        keywords = ed_spare_parts.getText().toString().trim();
        if (StringUtils.isEmpty(keywords)) {
            inSaleList.clear();
            page = 1;
            initData();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_spare_parts://搜索
                // Tapping search with an empty or blank field does nothing, because the empty case
                // has already reloaded through onTextChanged.
                if (!StringUtils.isEmpty(keywords)) {
                    inSaleList.clear();
                    page = 1;
                    initData();
                }
                break;
        }

    }
}
