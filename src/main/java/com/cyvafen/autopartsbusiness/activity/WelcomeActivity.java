/*
 * Shows a splash screen that, on creation, requests the latest initialization data and, if a
 * stored user has both an id and a token, asks the server to verify the token. Both responses come
 * back through onSuccess and onError and are told apart by their API method id. After 3 seconds
 * the screen opens either the tab home page or the login screen, depending on
 * OtherUtil.checkLoginStatus, and then finishes. A failed token check clears the cached user and
 * the "userCopyModel" preference.
 */
package com.cyvafen.autopartsbusiness.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import com.common.ui.CommonSuperActivity;
import com.common.util.LogUtils;
import com.common.util.PreferencesUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.BasicApplication;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.person.LoginActivity;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.InitializeResponse;
import com.cyvafen.autopartsbusiness.model.InitializeUserModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;

public class WelcomeActivity extends CommonSuperActivity implements ApiRequestListener {
    private ImageView welcomeImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        hideTitleView();
        welcomeImage = (ImageView) findViewById(R.id.welcome_image);
        // Both requests are sent before the 3-second timer starts, so they run while the splash
        // image is shown.
        getInitializeUserModel();//获取最新初始化接口
        checkAccessToken();
        // The Handler is created in initViews, so the Runnable runs on that thread's looper after
        // 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is opened once the user has left this screen with the back key.
                if (isFinishing()) {
                    return;
                }
                if (OtherUtil.checkLoginStatus()) {
                    startActivity(new Intent(WelcomeActivity.this, TabHomePage.class));
                } else {
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                }
                // Finishing removes the splash from the back stack, so the back key does not
                // return to it.
                finish();
            }
        }, 3000);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 获取最新初始化接口
     */
    private void getInitializeUserModel() {
        BasicRequestOperaction.getInstance().initializeUserModel(this, this);
    }

    /**
     * 检测Token是否过期
     * 如果不成功，则清除缓存中Token
     */
    private void checkAccessToken() {
        UserModel userModel = ConfigUtil.getInstate().getUserModel();
        // With no stored user, no token check is sent and no request is made.
        if(userModel!=null){
            // The check is skipped if either the id or the token is empty.
            if (StringUtils.isEmpty(userModel.getSeller_id()) || StringUtils.isEmpty(userModel.getSeller_token())) {
                if (LogUtils.isDebug) {
                    LogUtils.e("TAG", "用户id和用户Token都为空，检测登录失败！");
                }
            } else {
                BasicRequestOperaction.getInstance().checkSellerWithToken(this, this, userModel.getSeller_id(), userModel.getSeller_token());
                LogUtils.i("TAG", userModel.getSeller_id());
            }
        }
    }

    @Override
    public void onSuccess(String method, Object result) {
        // Each request id is tested on its own, so only the branch for the request that succeeded
        // runs.
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_InitializeUserModel.getId())) {
            InitializeResponse initializeResponse = (InitializeResponse) result;
            InitializeUserModel initializeUserModel = initializeResponse.getData();
            ConfigUtil.getInstate().setInitializeUserModel(initializeUserModel, true);
        }
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_CheckSellerToken.getId())) {
            if (LogUtils.isDebug) {
                LogUtils.e("TAG", "APP启动检测Token成功！");
            }
        }
        // The waiting dialog is dismissed after every success, whichever request it was.
        dismissWaittingDialog();
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        dismissWaittingDialog();
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_InitializeUserModel.getId())) {
            if (LogUtils.isDebug) {
                LogUtils.e("TAG", "APP启动检测初始化数据失败。" + message);
            }
            // Only a failed initialization is shown to the user. A failed token check is silent
            // apart from the debug log.
            ToastUtils.show(this, message);

        }
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_CheckSellerToken.getId())) {
            //如果失败就清除本地缓存
            ConfigUtil.getInstate().setUserModel(null, true);
            PreferencesUtils.remove(BasicApplication.getInstance(), "userCopyModel");
            if (LogUtils.isDebug) {
                LogUtils.e("TAG", "APP启动检测Token失败，清除本地缓存信息，需要重新登录！");
            }
        }
    }
}
