/*
 * Signs the seller in by phone number and password. onClick checks the input in order, sends the
 * login request with the cached push client id and locks the login button; onSuccess stores the
 * returned user, logs into chat, makes sure an order-news model exists and opens the home tabs,
 * while onError or a reply without a user unlocks the button. The other buttons open the register
 * and password-reset screens.
 */
package com.cyvafen.autopartsbusiness.activity.person;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.LogUtils;
import com.common.util.PreferencesUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.TabHomePage;
import com.cyvafen.autopartsbusiness.activity.message.util.ChattingTool;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.LoginResponse;
import com.cyvafen.autopartsbusiness.model.OrderNewsModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;

public class LoginActivity extends CommonSuperActivity implements View.OnClickListener, ApiRequestListener {
    private Button login_btn, register_btn;
    private EditText login_input_number, login_input_verifiy;
    private TextView tv_forget_password;
    private String input_phone_number, input_password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        hideTitleView();
        login_btn = (Button) findViewById(R.id.login_btn);
        register_btn = (Button) findViewById(R.id.register_btn);
        login_input_number = (EditText) findViewById(R.id.login_input_number);
        login_input_verifiy = (EditText) findViewById(R.id.login_input_verifiy);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        // The filter caps typing at 11 characters; the check in onClick also requires exactly 11.
        login_input_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        login_input_number.requestFocus();
    }

    @Override
    protected void initEvent() {
        login_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                input_phone_number = login_input_number.getText().toString().trim();
                input_password = login_input_verifiy.getText().toString().trim();
                // Checks run in order: length, then mobile format, then a non-empty password; for
                // example a 10-digit entry stops at the length message and the format check is
                // never reached.
                if (input_phone_number != null && input_phone_number.length() == 11) {
                    if (OtherUtil.isMobile(input_phone_number)) {
                        if (!TextUtils.isEmpty(input_password)) {
                            // Falls back to an empty string when no push client id has been
                            // cached, and the request is still sent.
                            String cachaPushId = (String) PreferencesUtils.get(context, "ClientId", "");
                            BasicRequestOperaction.getInstance().loginSeller(this, this, input_phone_number, input_password,cachaPushId);
                            showWaittingDialog();
                            // The button stays disabled while the request is in flight. onError
                            // and a reply without a user re-enable it; success finishes this
                            // activity.
                            login_btn.setClickable(false);
                            login_btn.setAlpha(0.8f);
                            if (LogUtils.isDebug) {
                                LogUtils.i("TAG", "登录界面的PushID：" + cachaPushId);
                            }
                        } else {
                            ToastUtils.show(this, "密码不能为空");
                        }
                    } else {
                        ToastUtils.show(this, "您输入的手机号码格式有误，请重新输入！");
                    }
                } else {
                    ToastUtils.show(this, "请输入11位的手机号码");
                }
                break;
            case R.id.register_btn:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPassWord.class));
                break;
        }
    }

    @Override
    public void onSuccess(String method, Object result) {
        dismissWaittingDialog();
        if (result != null) {
            LoginResponse response = (LoginResponse) result;
            UserModel userModel = response.getData();
            if (userModel != null) {
                ToastUtils.show(this, "登录成功");
                ConfigUtil.getInstate().setUserModel(userModel, true);
                ChattingTool.getInstance().loginEMSDK();
                OrderNewsModel orderNewsModel = ConfigUtil.getInstate().getNewsModel();
                // An all-false model is created only when none is stored, so flags kept from an
                // earlier session survive re-login and FragmentPerson's lazyLoad always finds a
                // model after this point.
                if (orderNewsModel == null) {
                    ConfigUtil.getInstate().setOrderNewsModel(new OrderNewsModel(false, false, false, false), true);
                }
                startActivity(new Intent(this, TabHomePage.class));
                // Finishing removes the login screen from the back stack, so back from the home
                // tabs does not return here.
                finish();
            } else {
                ToastUtils.show(this, "用户信息错误,请重新登录");
                login_btn.setClickable(true);
                login_btn.setAlpha(1);
            }
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        // The waiting dialog is closed before the toast shows, and the button is restored so the
        // user can edit and retry.
        dismissWaittingDialog();
        login_btn.setClickable(true);
        login_btn.setAlpha(1);
        ToastUtils.show(this, message);
    }
}
