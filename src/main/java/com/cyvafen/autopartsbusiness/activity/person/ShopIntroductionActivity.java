/*
 * Lets a seller edit the shop description. It shows the avatar and name from the cached UserModel
 * and prefills the existing description. On submit, the trimmed text is sent with the seller id,
 * token, a seconds timestamp and a signature built over the same fields. Only after the server
 * reports success is the new text written back into the model and saved through ConfigUtil. On
 * error, the server's message is shown as a toast.
 */
package com.cyvafen.autopartsbusiness.activity.person;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.util.HashMap;

/**
 * Describe: 店铺简介
 */

public class ShopIntroductionActivity extends CommonSuperActivity implements View.OnClickListener, ApiRequestListener {

    private TextView tv_company_name;

    private ImageView iv_head_pic;
    private EditText ed_input_introduction;
    private int editStart;
    private int editEnd;
    private CharSequence temp;
    private String inputIntorduction;
    private Button btn_introduction_commit;
    private UserModel userModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_introduction;
    }

    @Override
    protected void initViews() {
        // The cached model is read once here. onClick and onSuccess reuse the same instance, so
        // the saved model keeps every field it had apart from the description.
        userModel = ConfigUtil.getInstate().getUserModel();
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, "店铺简介", this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(this, R.color.white));
        iv_head_pic = (ImageView) findViewById(R.id.iv_head_pic);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        ed_input_introduction = (EditText) findViewById(R.id.ed_input_introduction);
        // The field is only prefilled when a description exists. Otherwise it stays blank, so the
        // hint is visible.
        if (!StringUtils.isEmpty(userModel.getSeller_description())) {
            ed_input_introduction.setText(userModel.getSeller_description());
        }
        btn_introduction_commit = (Button) findViewById(R.id.btn_introduction_commit);
        BitmapUtils.getInstance().loadCircleImage(this, iv_head_pic, userModel.getSeller_head_pic());
        tv_company_name.setText(userModel.getSeller_name());
    }

    @Override
    protected void initEvent() {
        btn_introduction_commit.setOnClickListener(this);
        // LengthFilter limits the text to 1000 characters, so longer typed or pasted text is cut
        // off at that limit.
        ed_input_introduction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftLayout:
                finish();
                break;
            case R.id.btn_introduction_commit:
                // Trimming means text made only of spaces counts as empty and is rejected below
                // with a toast. No request is made in that case.
                inputIntorduction = ed_input_introduction.getText().toString().trim();
                if (StringUtils.isEmpty(inputIntorduction)) {
                    ToastUtils.show(this, "店铺简介不能为空哦");
                    return;
                }
                // The map holds the values sent in the request, so the signature is computed over
                // exactly what the server receives.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("seller_id", userModel.getSeller_id());
                hashMap.put("seller_token", userModel.getSeller_token());
                if (!TextUtils.isEmpty(inputIntorduction)) {
                    hashMap.put("description", inputIntorduction);
                }
                // The milliseconds are divided by 1000 to give whole seconds. The same string goes
                // into both the signature and the request.
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                String sign = AppSignUtil.getInstate().getAppSign(hashMap, time, "autoParts");
                BasicRequestOperaction.getInstance().addShopIntroduction(this, this, userModel.getSeller_id(), userModel.getSeller_token(), inputIntorduction, time, sign);
                break;
        }
    }

    @Override
    public void onSuccess(String method, Object result) {
        //修改成功
        ToastUtils.show(this, "店铺简介修改成功");
        // inputIntorduction still holds the text from the last submit. That is the value written
        // into the model, which is then saved through ConfigUtil.
        userModel.setSeller_description(inputIntorduction);
        ConfigUtil.getInstate().setUserModel(userModel, true);
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        // The edit box keeps the user's text, so the same description can be submitted again.
        ToastUtils.show(this, message);
    }
}
