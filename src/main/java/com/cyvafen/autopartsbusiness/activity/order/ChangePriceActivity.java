/*
 * Lets the seller set a new price for one goods item of an order. The order number, original price
 * and goods id arrive as intent extras, and the original price is shown as a prompt. On confirm,
 * the input is range-checked and wrapped as a one-element JSON array. That array is signed with
 * the seller credentials and a timestamp and sent while a waiting dialog shows. A successful
 * change toasts the server's message and closes the screen; an error hides the dialog and toasts
 * the message.
 */
package com.cyvafen.autopartsbusiness.activity.order;

import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.common.ui.CommonSuperActivity;
import com.common.util.LogUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.asynctask.ApiAsyncTask;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.ChangePriceResponse;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改价格页面
 */
public class ChangePriceActivity extends CommonSuperActivity implements View.OnClickListener, ApiRequestListener {
    private TextView showText;// 显示文字
    private EditText inputPrice;// 输入价格
    private Button confirmBtn;// 确认

    /**
     * Intent extras read in initViews. The order number and goods id go into the request; the
     * original price is only displayed.
     */
    private String getOrder_sn, getOriginalPrice, getGoods_id;

    @Override
    protected int getLayoutId() {// 获取页面布局
        return R.layout.pop_window_confirm_shipment;
    }

    @Override
    protected void initViews() {// 实例化及数据处理
        // The layout is a confirm popup with no title of its own, so the activity's title bar is
        // hidden.
        hideTitleView();

        showText = (TextView) findViewById(R.id.pop_window_show_text);
        inputPrice = (EditText) findViewById(R.id.pop_window_confirm_input_price);
        // Caps input at 11 characters; for example, "1000000.00" (10 characters) fits.
        inputPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        confirmBtn = (Button) findViewById(R.id.pop_window_confirm_btn);
        getOrder_sn = getIntent().getStringExtra("put_orderSn");
        getOriginalPrice = getIntent().getStringExtra("put_goods_price");
        getGoods_id = getIntent().getStringExtra("put_goods_id");
        showText.setText(OtherUtil.getStringContext(this, R.string.order_change_price_original_string) + getOriginalPrice);
    }

    @Override
    protected void initEvent() {// 设置监听器
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_window_confirm_btn:
                // 确认
                changeRequestMethod();
                break;
        }
    }

    private void changeRequestMethod() {
        UserModel userModel = ConfigUtil.getInstate().getUserModel();
        // An empty field counts as no change, so nothing is sent.
        if (StringUtils.isEmpty(inputPrice.getText().toString())) {
            Toast.makeText(this, "您未做任何修改！", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The accepted range is 0.01 to 1000000 inclusive. "0.009" and "1000000.01" are
                // rejected with a toast, while "1000000" passes.
                if (Double.parseDouble(inputPrice.getText().toString()) < 0.01) {
                    Toast.makeText(this, "价格不能小于¥0.01", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Double.parseDouble(inputPrice.getText().toString()) > 1000000) {
                    Toast.makeText(this, "价格不能大于¥100万", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (NumberFormatException e) {
                if (LogUtils.isDebug) {
                    LogUtils.e("TAG", "changePrice-NumberFormat" + e.toString());
                }
            } catch (ClassCastException e) {
                if (LogUtils.isDebug) {
                    LogUtils.e("TAG", "changePrice-ClassCastException" + e.toString());
                }
            }
            ChangePriceModel changePriceModel = new ChangePriceModel();
            changePriceModel.setDiscuss_fee(inputPrice.getText().toString());
            changePriceModel.setGoods_id(getGoods_id);
            ArrayList<ChangePriceModel> changePriceModels = new ArrayList<>();
            changePriceModels.add(changePriceModel);

            // Serialises to a JSON array holding one object with goods_id and discuss_fee as
            // strings. It is sent as the content parameter.
            String content = JSON.toJSONString(changePriceModels);
            if (LogUtils.isDebug) {
                Log.i("TAG", content);
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("seller_id", userModel.getSeller_id());
            params.put("seller_token", userModel.getSeller_token());
            params.put("order_sn", getOrder_sn);
            params.put("content", content);
            // Unix time in whole seconds; for example, 1234567 ms becomes "1234".
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            // The signature is computed over the same four values and time that the request sends.
            // Any change to what is sent must be made to params too, or the two will differ.
            String sign = AppSignUtil.getInstate().getAppSign(params, time, "autoParts");

            showWaittingDialog();
            BasicRequestOperaction.getInstance().changeGoodsPriceMethod(context, this, userModel.getSeller_id(), userModel.getSeller_token(), getOrder_sn, content, time, sign);
        }
    }

    @Override
    public void onSuccess(String method, Object result) {
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_ChangePriceRequest.getId())) {
            ChangePriceResponse response = (ChangePriceResponse) result;
            // The response data string is used as the toast text before the screen closes.
            ToastUtils.show(this, response.getData());
            finish();
        }
    }

    @Override
    public void onError(String method, int statusCode, String errorMsg) {
        dismissWaittingDialog();
        ToastUtils.show(this, errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiAsyncTask.getInstance().onCancelRequest(this);
    }

    /**
     * Shape of each entry in content; fastjson reads its getters to build the JSON.
     */
    private class ChangePriceModel {
        private String goods_id;
        private String discuss_fee;

        public ChangePriceModel() {
        }

        public ChangePriceModel(String goods_id, String discuss_fee) {
            this.goods_id = goods_id;
            this.discuss_fee = discuss_fee;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getDiscuss_fee() {
            return discuss_fee;
        }

        public void setDiscuss_fee(String discuss_fee) {
            this.discuss_fee = discuss_fee;
        }
    }
}
