/*
 * A password-reset screen where the user enters a phone number, requests a verification code, then
 * submits a new password twice. The activity itself is the TextWatcher for all four inputs. Any
 * edit reruns onTextChanged, which enables the code button only for an 11-character number that
 * OtherUtil.isMobile accepts. afterTextChanged then copies all four trimmed field values into the
 * fields that onClick reads. Submitting signs a parameter map with a seconds timestamp and sends
 * it through BasicRequestOperaction, and the ApiRequestListener callbacks close the waiting dialog
 * and finish the screen on success.
 */
package com.cyvafen.autopartsbusiness.activity.person;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.LogUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.widght.TimeButton;

import java.util.HashMap;

public class ForgetPassWord extends CommonSuperActivity implements View.OnClickListener, TextWatcher, ApiRequestListener, View.OnFocusChangeListener {
    //重置密码
    private EditText forget_input_number;
    private EditText forget_input_verifiy;
    private EditText forget_input_password;
    private EditText forget_input_password_again;
    private Button forget_btn;
    private TimeButton forger_btn_get_test_code;
    /**
     * These four strings stay null until afterTextChanged first runs; after that they hold the
     * trimmed text of their fields as of the latest edit to any field.
     */
    private String phoneNumber;
    private String test_code;
    private String input_password;
    private String input_password_again;
    private TextView tv_return_login;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViews() {
        hideTitleView();
        forget_input_number = (EditText) findViewById(R.id.forget_input_number);
        forget_input_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});     //最大11
        forget_input_verifiy = (EditText) findViewById(R.id.forget_input_verifiy);
        forget_input_password = (EditText) findViewById(R.id.forget_input_password);
        forget_input_password_again = (EditText) findViewById(R.id.forget_input_password_again);
        forget_btn = (Button) findViewById(R.id.forget_btn);
        forger_btn_get_test_code = (TimeButton) findViewById(R.id.forger_btn_get_test_code);
        tv_return_login = (TextView) findViewById(R.id.tv_return_login);
        // The code button starts dimmed and unclickable; only onTextChanged enables it.
        forger_btn_get_test_code.setAlpha(0.8f);
        forger_btn_get_test_code.setClickable(false);
    }

    @Override
    protected void initEvent() {
        forget_input_number.addTextChangedListener(this);
        forget_input_verifiy.addTextChangedListener(this);
        forget_input_password.addTextChangedListener(this);
        forget_input_password_again.addTextChangedListener(this);
        forget_input_password_again.setOnFocusChangeListener(this);
        forget_btn.setOnClickListener(this);
        forger_btn_get_test_code.setOnClickListener(this);
        tv_return_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //获取验证码
            case R.id.forger_btn_get_test_code:
                // phoneNumber is still null if no field has been edited yet, and then the click
                // does nothing.
                if (null == phoneNumber) {

                } else {
                    // The check uses the trimmed value, so eleven typed characters with a leading
                    // space trim to 10 and get this toast.
                    if (phoneNumber.length() != 11) {
                        ToastUtils.show(this, "请输入11位手机号码");
                    } else {
                        BasicRequestOperaction.getInstance().loadLoginRegisterVerify(this, this, phoneNumber);
                    }
                }
                break;

            //确定提交
            case R.id.forget_btn:

                if (TextUtils.isEmpty(input_password)) {
                    ToastUtils.show(this, "密码不能为空");
                    return;
                }
                // A second password that was never edited is null and counts as a mismatch, the
                // same as differing text.
                if (input_password_again != null && input_password_again.equals(input_password)) {

                    // Only non-empty values go into the map that is signed, while setPassWordAgain
                    // still receives all three values as they are.
                    HashMap<String, Object> param = new HashMap<>();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        param.put("seller_mobile", phoneNumber);
                    }
                    //验证码由用户输入，由服务器校验
                    if (!TextUtils.isEmpty(test_code)) {
                        param.put("code", test_code);
                    }
                    if (!TextUtils.isEmpty(input_password)) {
                        param.put("seller_password", input_password);
                    }
                    // The timestamp is whole seconds, e.g. 1700000000123 ms becomes "1700000000",
                    // and the same string is passed to setPassWordAgain together with the sign.
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    String sign = AppSignUtil.getInstate().getAppSign(param, time, "autoParts");

                    BasicRequestOperaction.getInstance().setPassWordAgain(this, this, phoneNumber, test_code, input_password, time, sign);
                    // The dialog is dismissed in onSuccess or onError, but only for the reset
                    // request's tag.
                    showWaittingDialog();
                } else {
                    ToastUtils.show(this, "请两次输入密码一致");
                }

                break;
            case R.id.tv_return_login:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs for edits in any of the four fields but only inspects the phone field, so the
        // format toast appears again on every edit while an invalid 11-character number is
        // present.
        if (forget_input_number.length() == 11) {
            if (OtherUtil.isMobile(forget_input_number.getText().toString()) == false) {
                forger_btn_get_test_code.setAlpha(0.8f);
                forger_btn_get_test_code.setClickable(false);
                ToastUtils.show(this, "您输入的手机号码格式有误！");
            } else {
                forger_btn_get_test_code.setAlpha(1f);
                forger_btn_get_test_code.setClickable(true);
            }
        } else {
            forger_btn_get_test_code.setAlpha(0.8f);
            forger_btn_get_test_code.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All four values are refreshed on every change, whichever field changed, so each field
        // mirrors its current text.
        phoneNumber = forget_input_number.getText().toString().trim();
        test_code = forget_input_verifiy.getText().toString().trim();
        input_password = forget_input_password.getText().toString().trim();
        input_password_again = forget_input_password_again.getText().toString().trim();
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // Only the reset request's tag closes the screen; success of the verification-code request
        // does nothing here.
        if (StringUtils.isEquals(tag, ApiInterfaceTool.API_SetPassWordAgain.getId())) {
            dismissWaittingDialog();
            ToastUtils.show(this, "重置密码成功");
            finish();
        }
    }

    @Override
    public void onError(String tag, int statusCode, String msg) {
        if (StringUtils.isEquals(tag, ApiInterfaceTool.API_SetPassWordAgain.getId())) {
            dismissWaittingDialog();
        }
        // The server message is shown for any failed request, including the code request.
        ToastUtils.show(this, msg);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // input_password_again is null if focus leaves before any field was edited, and the catch
        // absorbs the resulting NullPointerException.
        try {
            if (!hasFocus) {
                if (!input_password_again.equals(input_password)) {
                    ToastUtils.show(this, "与上面设置的密码有误！");
                }
            }
        } catch (NullPointerException e) {
            if (LogUtils.isDebug) {
                LogUtils.e("TAG", e.toString());
            }
        }
    }
}
