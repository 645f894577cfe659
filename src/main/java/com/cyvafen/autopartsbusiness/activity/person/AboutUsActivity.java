/*
 * Shows an About screen with the company's details and the app name and version, and starts an
 * update check when the version row is tapped. initViews reads InitializeOther from the
 * InitializeUserModel stored in ConfigUtil and fills the text views; nothing here loads that
 * model, so it must already be stored. onClick closes the screen for leftLayout and starts
 * UpdateManager for the version row.
 */
package com.cyvafen.autopartsbusiness.activity.person;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.InitializeOther;
import com.cyvafen.autopartsbusiness.model.InitializeUserModel;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.UpdateManager;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

/****************************************************
 *
 * 关于我们界面
 ****************************************************/
public class AboutUsActivity extends CommonSuperActivity implements View.OnClickListener {
    private TextView tv_about_company;
    private TextView tv_about_phone;
    private TextView tv_about_address;
    private TextView tv_about_update;
    private InitializeUserModel initializeUserModel;
    private LinearLayout version_click;
    private InitializeOther initializeOther;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        // Passes this as the click listener, which routes the top bar's clicks into onClick.
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, getResources().getString(R.string.about_us), this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(this, R.color.white));

        tv_about_company = (TextView) findViewById(R.id.tv_about_company);
        tv_about_phone = (TextView) findViewById(R.id.tv_about_phone);
        tv_about_address = (TextView) findViewById(R.id.tv_about_address);
        tv_about_update = (TextView) findViewById(R.id.tv_about_update);
        version_click = (LinearLayout) findViewById(R.id.version_click);

        //关于我们
        initializeUserModel = ConfigUtil.getInstate().getInitializeUserModel();
        initializeOther = initializeUserModel.getInitializeOther();
        tv_about_company.setText(initializeOther.getCompanyMsg());
        tv_about_phone.setText(initializeOther.getMobile());
        tv_about_address.setText(initializeOther.getAddress());
        // Name and version are joined with no separator; for example, name "Parts" and version
        // "1.2" show as "Parts1.2".
        tv_about_update.setText(com.common.util.AppUtils.getAppName(this) + com.common.util.AppUtils.getVersionName(this));
    }

    @Override
    protected void initEvent() {
        // Only the version row is registered here; leftLayout reaches onClick through the top bar
        // set up in initViews.
        version_click.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLayout:
                finish();
                break;
            case R.id.version_click:
                //版本检测
                ToastUtils.show(this,"版本检测中……");
                // A new UpdateManager is created on each tap, after a toast saying the check is
                // running.
                UpdateManager updateManager = new UpdateManager(this);
                updateManager.checkUpdate();

                break;
        }
    }
}
