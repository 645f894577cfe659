/*
 * Shows the seller's goods list, fetched page by page through inSaleInStokeGoods with status "2",
 * and lets the seller search it, change an item's status, delete it or open it for editing. Every
 * load goes through initData, which reads the shared page and keywords fields. Callers either
 * reset page to 1 and clear inStokeList for a fresh list, or raise page for the next one. Results
 * arrive in onSuccess and onError, which append the page or roll page back, and a successful
 * status change or delete triggers a full reload. The adapter is given inStokeList itself, so
 * changes to that list are what it displays.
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
import com.cyvafen.autopartsbusiness.adapter.InStokeAdapter;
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
 * <p/>
 * Title: InStokeFragment
 * <p/>
 * Description : 在售 和 在售界面的商品
 */
public class InStokeFragment extends CommonSuperFragment implements ApiRequestListener, PullToRefreshBase.OnRefreshListener2, TextWatcher, View.OnClickListener, InStokeAdapter.OnClickInStokeListener {

    /** 商品数据源 */
    private List<AlreadyPublishGoodsModel> inStokeList;
    /** 商品adapter */
    private InStokeAdapter inStokeAdapter;
    /** 商品列表 */
    private PullToRefreshListView in_stoke_putoListView;
    /** 用户信息 */
    private UserModel userModel;
    /** 卖家ID */
    private String seller_id;
    /** 卖家唯一key */
    private String seller_token;
    /* 是否在售 */
    private String is_on_sale;
    /** 当前页 */
    private int page = 1;
    /** 每页条数 */
    private int page_size;
    /** 关键词 */
    private String keywords;
    /** 在售里面的搜索 */
    private EditText ed_spare_parts_stoke;
    /** 搜索按钮 */
    private ImageView iv_btn_spare_parts_stoke;

    @Override
    public int getLayoutContId() {
        return R.layout.fragment_in_stoke;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // initEvent attaches listeners to the views and adapter created here, so it depends on
        // this method having run.
        in_stoke_putoListView = (PullToRefreshListView) view.findViewById(R.id.in_stoke_putoListView);
        ed_spare_parts_stoke= (EditText) view.findViewById(R.id.ed_spare_parts_stoke);
        iv_btn_spare_parts_stoke= (ImageView) view.findViewById(R.id.iv_btn_spare_parts_stoke);
        userModel = ConfigUtil.getInstate().getUserModel();
        // With no stored user model, seller_id and seller_token stay null and are passed as null
        // in every request below.
        if (userModel != null) {
            seller_id = ConfigUtil.getInstate().getUserModel().getSeller_id();
            seller_token = ConfigUtil.getInstate().getUserModel().getSeller_token();
        }
        // Only pulling from the bottom is enabled, so onPullUpToRefresh is the only refresh path
        // and onPullDownToRefresh is left empty.
        in_stoke_putoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//上滑刷新
        inStokeList = new ArrayList<AlreadyPublishGoodsModel>();
        // The adapter gets this same list, and the rest of the class only clears and refills it in
        // place, never reassigns it.
        inStokeAdapter = new InStokeAdapter(getActivity(), inStokeList);
        in_stoke_putoListView.setAdapter(inStokeAdapter);
        initData();
    }

    /**
     * 在售界面的商品数据源
     */
    private void initData() {
        userModel = ConfigUtil.getInstate().getUserModel();
        // Each request shows the waiting dialog, and both onSuccess and onError dismiss it. The
        // request sends whatever keywords holds, so a pull-up after typing text without pressing
        // search is also filtered by that text.
        showWaittingDialog();
        BasicRequestOperaction.getInstance().inSaleInStokeGoods(getActivity(), this, seller_id, seller_token, keywords, "2", String.valueOf(page), String.valueOf(page_size));
    }

    @Override
    protected void initEvent() {
        in_stoke_putoListView.setOnRefreshListener(this);
        inStokeAdapter.setCallBackListener(this);
        ed_spare_parts_stoke.addTextChangedListener(this);
        iv_btn_spare_parts_stoke.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Restarting from page 1 with an empty list keeps a repeated load from appending a second
        // copy of the first page.
        if (inStokeList != null) {
            inStokeList.clear();
            page = 1;
        }
        initData();
    }

    @Override
    public void onSuccess(String method, Object result) {
        dismissWaittingDialog();
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_InSaleInStokeGoods.getId())) {
            InSaleInStokeResponse inStokeResponse = (InSaleInStokeResponse) result;
            // Each page is appended to what is already loaded. For example, page 1 followed by
            // page 2 after one pull-up shows both pages in order.
            inStokeList.addAll(inStokeResponse.getData());
            inStokeAdapter.notifyDataSetChanged();
            in_stoke_putoListView.onRefreshComplete();
        } else if (StringUtils.isEquals(method, ApiInterfaceTool.API_ReviseInSaleInStokeStatus.getId())) {
            // After a status change or a delete, the list is rebuilt from the first page with the
            // current keywords.
            inStokeList.clear();
            page = 1;
            initData();
        } else if (StringUtils.isEquals(method, ApiInterfaceTool.API_DeleteInSaleInStokeGoods.getId())) {
            inStokeList.clear();
            page = 1;
            initData();
        }
    }

    @Override
    public void onError(String method, int statusCode, String error) {
        dismissWaittingDialog();
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_InSaleInStokeGoods.getId())) {
            // onRefreshComplete is called on failure too, otherwise the pull-up indicator keeps
            // spinning after a failed page load. A failed later page is asked for again by the
            // next pull.
            if (page > 1) {
                // For example, a failed pull for page 3 sets page back to 2, so the next pull asks
                // for 3 again. Page 1 is never lowered to 0.
                page--;
            }
            inStokeAdapter.notifyDataSetChanged();
            in_stoke_putoListView.onRefreshComplete();
        } else if (StringUtils.isEquals(method, ApiInterfaceTool.API_ReviseInSaleInStokeStatus.getId())) {
            // Status-change and delete failures only show the error text, and the list is left as
            // it was.
            ToastUtils.show(getActivity(), error);
        } else if (StringUtils.isEquals(method, ApiInterfaceTool.API_DeleteInSaleInStokeGoods.getId())) {
            ToastUtils.show(getActivity(), error);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request, and onError undoes this if the load fails.
        page++;
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests tied to the host activity are cancelled when the fragment is destroyed.
        BasicRequestOperaction.getInstance().onCancelTask(getActivity());
    }

    @Override
    public void OnClickButton(View view, String goods_id, int pisition) {
        HashMap<String, Object> hashMap;
        switch (view.getId()) {
            //编辑
            case R.id.linear_edit:
                //数据传输
                FragmentPublish.setData(inStokeList.get(pisition));
                PreferencesUtils.put(getActivity(), "ToSwitchPublishTab", 2);//自动跳转到编辑界面
                ActivitysManager.getInstance().closeAllExceptRoot(getActivity().getClass());
                break;
            //上架
            case R.id.linear_grounding:
                // The signature covers seller_id, seller_token and goods_id, which is left out of
                // the map when null, together with the timestamp. The same timestamp string is
                // then sent with the request, so both come from one reading of the clock.
                hashMap = new HashMap<>();
                hashMap.put("seller_id", seller_id);
                hashMap.put("seller_token", seller_token);
                if (goods_id!=null) {  hashMap.put("goods_id", goods_id);  }
                // Milliseconds divided by 1000 give whole seconds, so 12,345,678 ms becomes
                // "12345".
                String timestamp_revise = String.valueOf(System.currentTimeMillis() / 1000);//秒级
                String signature_revise = AppSignUtil.getInstate().getAppSign( hashMap, timestamp_revise, "autoParts");
                // On success onSuccess reloads the list from page 1; on failure only a toast is
                // shown.
                BasicRequestOperaction.getInstance().reviseInSaleInStokeStatus(getActivity(), this, seller_id, seller_token, goods_id, timestamp_revise, signature_revise);
                break;
            //删除
            case R.id.linear_delete:
                // This is built the same way as the status-change request, with its own timestamp
                // and signature.
                hashMap = new HashMap<>();
                hashMap.put("seller_id", seller_id);
                hashMap.put("seller_token", seller_token);
                if (goods_id!=null) {  hashMap.put("goods_id", goods_id);  }
                String timestamp_delete = String.valueOf(System.currentTimeMillis() / 1000);//秒级
                String signature_delete = AppSignUtil.getInstate().getAppSign(hashMap, timestamp_delete, "autoParts");
                BasicRequestOperaction.getInstance().deleteInSaleInStokeGoods(getActivity(), this, seller_id,seller_token, goods_id,timestamp_delete, signature_delete);
                break;
            default:
                break;
        }
    }



    /*---------------------------------在售里面的搜索实现-----------------------------------*/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //输入内容
         keywords = ed_spare_parts_stoke.getText().toString().trim();
        // Clearing the box reloads the unfiltered list at once. Non-empty text is only stored and
        // waits for the search button.
        if (StringUtils.isEmpty(keywords)){//是否为空
            inStokeList.clear();
            page = 1;
            initData();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
               /* 在售模块的搜索 */
            case R.id.iv_btn_spare_parts_stoke:
                // The button does nothing while the box is empty, because onTextChanged has
                // already reloaded the list in that case.
                if (!StringUtils.isEmpty(keywords)){//是否为空
                    inStokeList.clear();
                    page = 1;
                    initData();
                }
                break;

      }
    }

    }
