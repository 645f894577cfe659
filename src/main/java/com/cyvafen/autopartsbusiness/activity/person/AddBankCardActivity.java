/*
 * Lets a seller view and edit the bank card on file. If the user is logged in, initViews requests
 * the saved card, and onSuccess fills the three fields from it and keeps its bankId. The
 * TextWatcher methods copy the trimmed field values into inputName, inputCardNumber and
 * inputBankName and clear isCommit on every edit. Submit requires all three values and a change
 * from the loaded card, then sends a signed add-or-update request. Back asks for confirmation when
 * the values differ from the loaded card and have not been submitted since the last edit.
 */
package com.cyvafen.autopartsbusiness.activity.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.ui.CommonSuperActivity;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.UserBankCardInfoResponse;
import com.cyvafen.autopartsbusiness.model.UserBankCardInfoModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.util.HashMap;

/****************************************************
 *
 * 添加银行卡信息
 ****************************************************/
public class AddBankCardActivity extends CommonSuperActivity implements View.OnClickListener, ApiRequestListener, TextWatcher {

    private EditText ed_input_name;
    private EditText ed_input_card_number;
    private EditText ed_input_bank_name;
    private Button btn_info_commin;
    /**
     * These three are written only by afterTextChanged and stay null until the first text change.
     */
    private String inputName;
    private String inputCardNumber;
    private String inputBankName;
    private UserModel userModel;
    /**
     * Card loaded from the server; while it is null, any complete form can be submitted and back
     * closes without a prompt.
     */
    private UserBankCardInfoModel userBankCardInfo;
    /**
     * Taken from the loaded card and sent as bank_id only when it is not empty, so it is left out
     * when no card was loaded.
     */
    private String bankId;
    /**
     * Set when a submit is sent and cleared by any keystroke; while it is true, back closes
     * without comparing.
     */
    private boolean isCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    protected void initViews() {
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, "我的银行卡", this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(this, R.color.white));
        ed_input_name = (EditText) findViewById(R.id.ed_input_name);
        ed_input_card_number = (EditText) findViewById(R.id.ed_input_card_number);
        ed_input_bank_name = (EditText) findViewById(R.id.ed_input_bank_name);
        btn_info_commin = (Button) findViewById(R.id.btn_info_commin);

        //判断是否已经登陆 如果登陆信息初始化
        if (OtherUtil.checkLoginStatus()) {
            userModel = ConfigUtil.getInstate().getUserModel();
            // The saved card is requested only when the user is logged in.
            initUserBankCardInfo();
        }
    }

    private void initUserBankCardInfo() {
        showWaittingDialog();
        BasicRequestOperaction.getInstance().getUserBankCardInfo(this, this, userModel.getSeller_id(), userModel.getSeller_token());
    }

    @Override
    protected void initEvent() {
        ed_input_name.addTextChangedListener(this);
        ed_input_card_number.addTextChangedListener(this);
        ed_input_bank_name.addTextChangedListener(this);
        btn_info_commin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLayout:
                if (userBankCardInfo != null && !isCommit) {
                    // Any one differing field triggers the prompt; for example, a loaded holder
                    // "A" with the field now "B" asks before closing. The comparison is exact and
                    // case-sensitive.
                    if (!inputName.equals(userBankCardInfo.getBank_holder()) || !inputCardNumber.equals(userBankCardInfo.getBank_card()) || !inputBankName.equals(userBankCardInfo.getBank_name())) {
                        new AlertDialog.Builder(this).setTitle("温馨提示：").setMessage("您的信息有改动，确定返回吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setNegativeButton("取消", null).show();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.btn_info_commin:
                // The values are trimmed in afterTextChanged, so a field with only spaces counts
                // as empty.
                if (!StringUtils.isEmpty(inputName) && !StringUtils.isEmpty(inputBankName) && !StringUtils.isEmpty(inputCardNumber)) {
                    if (userBankCardInfo != null) {
                        // If all three match the loaded card, only a toast is shown and no request
                        // is sent.
                        if (inputName.equals(userBankCardInfo.getBank_holder()) && inputCardNumber.equals(userBankCardInfo.getBank_card()) && inputBankName.equals(userBankCardInfo.getBank_name())) {
                            ToastUtils.show(this, "没有任何修改");
                        } else {
                            comminInfo();
                        }
                    } else {
                        comminInfo();
                    }
                } else {
                    ToastUtils.show(this, "填写选项不能为空");
                }
                break;
        }

    }

    private void comminInfo() {
        // Set before sending, so back skips the prompt after a submit even if the request then
        // fails.
        isCommit = true;
        //请求网络提交信息
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("seller_id", userModel.getSeller_id());
        hashMap.put("seller_token", userModel.getSeller_token());
        if (!TextUtils.isEmpty(inputName)) {
            hashMap.put("bank_holder", inputName);
        }
        if (!TextUtils.isEmpty(inputCardNumber)) {
            hashMap.put("bank_card", inputCardNumber);
        }
        if (!TextUtils.isEmpty(inputBankName)) {
            hashMap.put("bank_name", inputBankName);
        }
        if (!TextUtils.isEmpty(bankId)) {
            hashMap.put("bank_id", bankId);
        }
        // Seconds since the epoch, for example 1500000000500 ms gives "1500000000", passed both to
        // the sign and to the request.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = AppSignUtil.getInstate().getAppSign(hashMap, timestamp, "autoParts");
        BasicRequestOperaction.getInstance().addOrUpDataBankCard(this, this, userModel.getSeller_id(), userModel.getSeller_token(),
                inputBankName, inputName, inputCardNumber, bankId, timestamp, sign);

    }

    @Override
    public void onSuccess(String method, Object result) {
        // The dialog is closed first, for replies to either request.
        dismissWaittingDialog();
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_GetUserBankCardInfo.getId())) {
            // A null reply leaves the fields empty and userBankCardInfo null.
            if (result == null) return;
            UserBankCardInfoResponse userBankCardInfoResponse = (UserBankCardInfoResponse) result;
            userBankCardInfo = userBankCardInfoResponse.getData();
            // Kept so later submits include it as bank_id.
            bankId = userBankCardInfo.getBank_id();
            setView();
        }
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_AddUpDataBankCardInfo.getId())) {
            // Only a toast is shown; userBankCardInfo keeps the old values, so after further edits
            // back still compares against the card as first loaded.
            ToastUtils.show(this, "信息提交成功");
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        dismissWaittingDialog();
        // Errors from loading the card are not shown; errors from other requests show the server
        // message.
        if (!StringUtils.isEquals(method, ApiInterfaceTool.API_GetUserBankCardInfo.getId()))
            ToastUtils.show(this, message);
    }

    private void setView() {
        ed_input_name.setText(userBankCardInfo.getBank_holder());
        ed_input_card_number.setText(userBankCardInfo.getBank_card());
        ed_input_bank_name.setText(userBankCardInfo.getBank_name());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the submitted state, so back compares against the loaded card again.
        isCommit = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three fields are read again on each change, whichever field changed.
        inputName = ed_input_name.getText().toString().trim();
        inputCardNumber = ed_input_card_number.getText().toString().trim();
        inputBankName = ed_input_bank_name.getText().toString().trim();
    }
}
