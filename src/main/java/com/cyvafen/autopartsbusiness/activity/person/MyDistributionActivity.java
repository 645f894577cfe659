/*
 * Shows the signed-in seller's distribution summary and the list of distributed users. initViews
 * reads the stored UserModel and sends one lookForDistribution request with its id and token. The
 * reply comes back through onSuccess, which takes the response's DistributionModel, appends its
 * distribute_list to the shared list and calls setView. setView fills the avatar, name, invitation
 * code and the two totals, then binds the list. Errors are shown as a toast, and both callbacks
 * dismiss the waiting dialog.
 */
package com.cyvafen.autopartsbusiness.activity.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.adapter.DistributionListAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.DistributionResponse;
import com.cyvafen.autopartsbusiness.model.DistributionModel;
import com.cyvafen.autopartsbusiness.model.DistributionUserModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MyDistributionActivity extends CommonSuperActivity implements View.OnClickListener,ApiRequestListener {
    private ImageView distribution_my_hearder;
    private TextView distribution_my_nickname;
    private TextView distribution_my_code;
    private TextView distribution_buy_all_money;
    private TextView distribution_commission_all_money;
    private ListView distribution_listview;
    private DistributionListAdapter adapter;
    /**
     * Backing list handed to the adapter in setView; onSuccess appends to it rather than replacing
     * it, so a second successful reply would add its rows after the first.
     */
    private List<DistributionUserModel> list;

    private UserModel userModel;

    private DistributionModel distributionModel;
    private DistributionUserModel distributionUserModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_distribution;
    }

    @Override
    protected void initViews() {
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回" , null, "我的分销", this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(this, R.color.white));
        distribution_my_hearder = (ImageView)findViewById(R.id.distribution_my_hearder);
        distribution_my_nickname = (TextView)findViewById(R.id.distribution_my_nickname);
        distribution_my_code = (TextView)findViewById(R.id.distribution_my_code);
        distribution_buy_all_money = (TextView)findViewById(R.id.distribution_buy_all_money);
        distribution_commission_all_money = (TextView)findViewById(R.id.distribution_commission_all_money);
        distribution_listview = (ListView)findViewById(R.id.distribution_listview);

        // getDistributionData reads the seller id and token from this model, so the model has to
        // be loaded before the request is made.
        userModel = ConfigUtil.getInstate().getUserModel();
        getDistributionData();
        list = new ArrayList<>();
    }

    private void getDistributionData(){
        // This activity is passed as both context and ApiRequestListener, so the reply arrives in
        // onSuccess or onError; the two trailing arguments are left null.
        BasicRequestOperaction.getInstance().lookForDistribution(this,this,userModel.getSeller_id(),userModel.getSeller_token(),null,null);
    }

    /**
     * Needs distributionModel to be set, so it is only called from onSuccess; each call builds a
     * new adapter over the same list.
     */
    private void setView(){
        BitmapUtils.getInstance().loadCircleImage(this,distribution_my_hearder,distributionModel.getSeller_head_pic());
        distribution_my_nickname.setText(distributionModel.getSeller_name());
        // The label from resources and the invitation code are joined directly, with no separator
        // added here.
        distribution_my_code.setText(getString(R.string.my_distribution_my_code_string) + distributionModel.getSeller_invitation_code());
        distribution_buy_all_money.setText(distributionModel.getTotal_amount());
        distribution_commission_all_money.setText(distributionModel.getTotal_fee());
        adapter = new DistributionListAdapter(this,list);
        distribution_listview.setAdapter(adapter);
    }


    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // leftLayout is the top bar's back area; it reaches this method because setTopBarToStatus
        // was given this activity as its click listener.
        switch (v.getId()){
            case R.id.leftLayout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String method, Object result) {
        // Only the distribution reply updates the screen; any other method id falls through to
        // closing the waiting dialog.
        if(StringUtils.isEquals(method,ApiInterfaceTool.API_LookForDistribution.getId())){
            distributionModel = new DistributionModel();
            DistributionResponse response = (DistributionResponse) result;
            distributionModel = response.getData();
            list.addAll(distributionModel.getDistribute_list());
            setView();
        }
        dismissWaittingDialog();
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        ToastUtils.show(this,message);
        dismissWaittingDialog();
    }
}
