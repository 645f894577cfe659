/*
 * Builds the seller's personal page: it shows the stored user's avatar and name, marks the order
 * entry when stored order-news flags or an order broadcast report activity, and routes row taps to
 * other screens, a share popup, an invitation-code dialog or a logout prompt. Taps on page rows
 * and on the dialog's views all reach the one onClick, which switches on the view id. The
 * invitation flow keeps state in fields: showInvitationCode builds the dialog and binds its views,
 * the text watcher keeps the typed code, confirm sends a signed bind request, and onSuccess or
 * onError closes the waiting dialog. The receiver registered in initViews is unregistered in
 * onDestroy.
 */
package com.cyvafen.autopartsbusiness.activity.person;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.common.ui.CommonSuperFragment;
import com.common.util.PreferencesUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.BasicApplication;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.message.util.ChattingTool;
import com.cyvafen.autopartsbusiness.activity.publish.AlreadyPublishActivity;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.BingInvitationCodeResponse;
import com.cyvafen.autopartsbusiness.method.BroadcastAPI;
import com.cyvafen.autopartsbusiness.model.OrderNewsModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.service.PushSDKHelper;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.widght.SharePopupWindow;

import java.util.HashMap;

/**
 * Serves as the click listener for both the page rows and the invitation dialog, and as the API
 * listener for the bind request.
 */
public class FragmentPerson extends CommonSuperFragment implements View.OnClickListener, ApiRequestListener {
    private LinearLayout headerLayaout, myPublish;
    private LinearLayout myOrder, myCard, myDistrict, shopIntroduction;
    private LinearLayout myShare, aboutMy, exitLogin;
    private ImageView headerImage, person_order_image, input_invitation_code_clear_btn;
    private TextView middleTitle, nickName;
    private UserModel userModel;
    /**
     * Trimmed text of the invitation field, updated by the watcher after every edit and set to
     * null by the clear button; this value, not the field, is what confirm sends.
     */
    private String input_code;
    /**
     * Replaced on every loadDialogLayout call, so dismiss and cancel act on the dialog created
     * last.
     */
    private AlertDialog mShowDialog;

    /**
     * Left null unless the host sets it, in which case the order row does nothing.
     */
    public OnClickOrderListener onClickOrderListener;
    private RelativeLayout mEmptyLayout;
    private Button input_invitation_code_confirm_btn;
    private EditText ed_input_invitation_code;
    private View input_invitation_code_empty_layout;
    private SharePopupWindow sharePopupWindow;


    /**
     * Lets the host handle the order row; the fragment opens no order screen itself.
     */
    public interface OnClickOrderListener {
        public void OnClickOrder();
    }

    /**
     * Any order broadcast switches the order icon to its reminder form; the next lazyLoad sets it
     * again from the stored flags.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            person_order_image.setImageResource(R.mipmap.icon_myorder_image_remind);
        }
    };

    @Override
    public int getLayoutContId() {
        return R.layout.fragment_person;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        middleTitle = (TextView) view.findViewById(R.id.btn_middle);
        headerLayaout = (LinearLayout) view.findViewById(R.id.person_header_layout);
        headerImage = (ImageView) view.findViewById(R.id.person_my_hearder);
        nickName = (TextView) view.findViewById(R.id.person_my_nickname);
        myPublish = (LinearLayout) view.findViewById(R.id.person_my_publish_layout);
        myOrder = (LinearLayout) view.findViewById(R.id.person_my_order_laytou);
        myCard = (LinearLayout) view.findViewById(R.id.person_my_card_layout);
        myDistrict = (LinearLayout) view.findViewById(R.id.person_my_district_layout);
        shopIntroduction = (LinearLayout) view.findViewById(R.id.person_shop_introduction_layout);
        myShare = (LinearLayout) view.findViewById(R.id.person_my_share_layout);
        aboutMy = (LinearLayout) view.findViewById(R.id.person_about_my_layout);
        exitLogin = (LinearLayout) view.findViewById(R.id.person_exit_login_layout);
        middleTitle.setText(OtherUtil.getStringContext(getActivity(), R.string.person_my_string));
        middleTitle.setTextColor(getResources().getColor(R.color.white));
        person_order_image = (ImageView) view.findViewById(R.id.person_order_image);
        // Fills the header once the views exist; lazyLoad calls it again, so a stored user changed
        // elsewhere shows the next time lazyLoad runs.
        upDateUserInfo();
        // Paired with the unregister call in onDestroy.
        BroadcastAPI.getInstance().onOrderNewMessage(receiver);

    }

    @Override
    protected void initEvent() {
        headerLayaout.setOnClickListener(this);
        myPublish.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        myCard.setOnClickListener(this);
        myDistrict.setOnClickListener(this);
        shopIntroduction.setOnClickListener(this);
        myShare.setOnClickListener(this);
        aboutMy.setOnClickListener(this);
        exitLogin.setOnClickListener(this);
    }

    /**
     * Also refreshes the field that onClick reads for id, token and level; with no stored user the
     * field becomes null and the header keeps what it showed before.
     */
    private void upDateUserInfo() {
        userModel = ConfigUtil.getInstate().getUserModel();
        if (userModel != null) {
            BitmapUtils.getInstance().loadCircleImage(getActivity(), headerImage, userModel.getSeller_head_pic());
            nickName.setText(userModel.getSeller_name());
        }
    }

    @Override
    protected void lazyLoad() {
        upDateUserInfo();
        OrderNewsModel orderNewsModel = ConfigUtil.getInstate().getNewsModel();
        // The plain icon needs all four flags false; any one true, for example only isAfterSale,
        // gives the reminder icon.
        if (!orderNewsModel.isWaitShipment() && !orderNewsModel.isAlreadyShipment() && !orderNewsModel.isAlreadyComplete() && !orderNewsModel.isAfterSale()) {
            person_order_image.setImageResource(R.mipmap.icon_myorder_image);
        } else {
            person_order_image.setImageResource(R.mipmap.icon_myorder_image_remind);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the area around the dialog content closes the dialog.
            case R.id.input_invitation_code_empty_layout:
                mShowDialog.dismiss();
                break;
            case R.id.input_invitation_code_confirm_btn:
                // The sign is computed over the same three values the request carries, plus a time
                // in whole seconds: 12345678 ms becomes "12345", and that same string goes with
                // the request so both sides use one time.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("seller_id", userModel.getSeller_id());
                hashMap.put("seller_token", userModel.getSeller_token());
                hashMap.put("invitation_code", input_code);
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                String sign = AppSignUtil.getInstate().getAppSign(hashMap, time, "autoParts");
                BasicRequestOperaction.getInstance().bindInvitationCode(getActivity(), this, userModel.getSeller_id(), userModel.getSeller_token(), input_code, time, sign);
                // onSuccess and onError both close this waiting dialog.
                showWaittingDialog();
                break;
            case R.id.input_invitation_code_clear_btn:
                // Setting the text fires the watcher, which stores an empty string; the next line
                // then resets the code to null.
                ed_input_invitation_code.setText(null);
                input_code = null;
                break;
            case R.id.person_header_layout:
                startActivity(new Intent(getActivity(), PersonMessageActivity.class));
                break;
            case R.id.person_my_publish_layout:
                Intent intent = new Intent(getActivity(), AlreadyPublishActivity.class);
                startActivity(intent);
                break;
            case R.id.person_my_order_laytou:
                if (onClickOrderListener != null) {
                    onClickOrderListener.OnClickOrder();
                }
                break;
            case R.id.person_my_card_layout:
                startActivity(new Intent(getActivity(), AddBankCardActivity.class));
                break;
            case R.id.person_my_district_layout:
                // Level "1" opens the distribution screen directly, level "2" opens the invitation
                // dialog, and any other level does nothing.
                if (userModel.getSeller_level().equals("1")) {
                    startActivity(new Intent(getActivity(), MyDistributionActivity.class));
                } else if (userModel.getSeller_level().equals("2")) {
                    // No first leader yet: confirm is enabled, overriding the disabled state that
                    // showInvitationCode sets, and a stored referral code other than empty or "0"
                    // is prefilled; the watcher is already attached, so the prefill also reaches
                    // input_code.
                    if (userModel.getSeller_first_leader() == null) {
                        showInvitationCode();
                        input_invitation_code_confirm_btn.setClickable(true);
                        input_invitation_code_confirm_btn.setAlpha(1);
                        if (!TextUtils.isEmpty(userModel.getReferences_invitation_code()) && !TextUtils.equals(userModel.getReferences_invitation_code(), "0")) {
                            ed_input_invitation_code.setText(userModel.getReferences_invitation_code());
                        }
                    } else {
                        // A first leader exists: the dialog still shows the referral code but
                        // confirm stays disabled and faded.
                        showInvitationCode();
                        if (!TextUtils.isEmpty(userModel.getReferences_invitation_code()) && !TextUtils.equals(userModel.getReferences_invitation_code(), "0")) {
                            ed_input_invitation_code.setText(userModel.getReferences_invitation_code());
                        }
                        input_invitation_code_confirm_btn.setClickable(false);
                        input_invitation_code_confirm_btn.setAlpha(0.5f);
                    }
                }
                break;
            case R.id.person_shop_introduction_layout:
                startActivity(new Intent(getActivity(), ShopIntroductionActivity.class));
                break;
            case R.id.person_my_share_layout:
                // The popup is built once and reused on later taps.
                if (sharePopupWindow==null){
                    sharePopupWindow = new SharePopupWindow(getActivity(), itemsOnClick);
                }
                //设置弹出软键盘的模式
                sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                //显示窗口
                sharePopupWindow.showAtLocation((View) getActivity().findViewById(R.id.fragment_person), Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.person_about_my_layout:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.person_exit_login_layout:
                showLogout();
                break;
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup closes before any share starts; each branch builds webpage share parameters
        // with the same title, text, image and link, and passes them to its platform with the
        // common result listener.
        public void onClick(View v) {
            sharePopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.more_circlefriends:
                    Platform.ShareParams weChatMoments = new Platform.ShareParams();
                    weChatMoments.setTitle("要汽配");
                    weChatMoments.setText("要汽配，只做最专业的汽配服务商！");
                    weChatMoments.setImageUrl("http://pic.qiantucdn.com/58pic/19/02/77/5672533a724e2_1024.jpg");
                    weChatMoments.setUrl("https://h5.wps.cn/p/979e7cf7.html");
                    weChatMoments.setShareType(Platform.SHARE_WEBPAGE);
                    Platform weiXinFriend = ShareSDK.getPlatform(getActivity(), WechatMoments.NAME);
                    weiXinFriend.setPlatformActionListener(sharePlatformActionListener); // 设置分享事件回调
                    // 执行分享
                    weiXinFriend.share(weChatMoments);
                    break;
                case R.id.more_weixin:
                    Platform.ShareParams weChat = new Platform.ShareParams();
                    weChat.setTitle("要汽配");
                    weChat.setText("要汽配，只做最专业的汽配服务商！");
                    weChat.setUrl("https://h5.wps.cn/p/979e7cf7.html");
                    weChat.setImageUrl("http://pic.qiantucdn.com/58pic/19/02/77/5672533a724e2_1024.jpg");
                    weChat.setShareType(Platform.SHARE_WEBPAGE);
                    Platform weiXin = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
                    weiXin.setPlatformActionListener(sharePlatformActionListener); // 设置分享事件回调
                    // 执行图文分享
                    weiXin.share(weChat);
                    break;
                case R.id.more_qq:
                    // The QQ branch also sets a title link and site link and sets no share type,
                    // unlike the two other branches.
                    Platform.ShareParams qqShare = new Platform.ShareParams();
                    qqShare.setTitle("要汽配");
                    qqShare.setText("要汽配，只做最专业的汽配服务商！");
                    qqShare.setUrl("https://h5.wps.cn/p/979e7cf7.html");
                    qqShare.setTitleUrl("https://h5.wps.cn/p/979e7cf7.html");
                    qqShare.setImageUrl("http://pic.qiantucdn.com/58pic/19/02/77/5672533a724e2_1024.jpg");
                    qqShare.setSiteUrl("https://h5.wps.cn/p/979e7cf7.html");
                    Platform qq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
                    qq.setPlatformActionListener(sharePlatformActionListener); // 设置分享事件回调
                    // 执行图文分享
                    qq.share(qqShare);
            }
        }

    };

    /**
     * Both buttons use determineListener, which tells them apart by the button value.
     */
    private void showLogout() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("注销账号");
        alertDialog.setMessage("您确定要注销账号吗?");
        alertDialog.setPositiveButton("确定", determineListener);
        alertDialog.setNegativeButton("取消", determineListener);
        alertDialog.show();
    }

    private DialogInterface.OnClickListener determineListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Logout clears the stored user, removes the saved user copy, logs out of chat and
            // stops push before opening the login screen; finishing the host activity takes it off
            // the back stack.
            if (which == AlertDialog.BUTTON_POSITIVE) {
                userModel = null;
                ConfigUtil.getInstate().setUserModel(userModel, true);
                PreferencesUtils.remove(BasicApplication.getInstance(), "userCopyModel");
                ChattingTool.getInstance().logOutEMSDK();
                PushSDKHelper.getInstance().stopPushSDK();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            } else {
                ToastUtils.show(getActivity(), "您已取消操作！");
            }
        }
    };

    public void setOnClickOrderListener(OnClickOrderListener onClickOrderListener) {
        this.onClickOrderListener = onClickOrderListener;
    }

    /**
     * Every call builds a new dialog and rebinds the dialog fields, so later clicks and onSuccess
     * act on the newest one. Confirm starts disabled and half transparent; the onClick branch that
     * calls this decides whether to enable it.
     */
    private void showInvitationCode() {
        Window window = loadDialogLayout(R.layout.dialog_input_invitation_code);
        mEmptyLayout = (RelativeLayout) window.findViewById(R.id.input_invitation_code_empty_layout);
        ed_input_invitation_code = (EditText) window.findViewById(R.id.ed_input_invitation_code);
        input_invitation_code_clear_btn = (ImageView) window.findViewById(R.id.input_invitation_code_clear_btn);
        input_invitation_code_confirm_btn = (Button) window.findViewById(R.id.input_invitation_code_confirm_btn);
        input_invitation_code_empty_layout = window.findViewById(R.id.input_invitation_code_empty_layout);
        input_invitation_code_empty_layout.setOnClickListener(this);
        input_invitation_code_confirm_btn.setClickable(false);
        input_invitation_code_confirm_btn.setAlpha(0.5f);
        mEmptyLayout.setOnClickListener(this);
        input_invitation_code_clear_btn.setOnClickListener(this);
        input_invitation_code_confirm_btn.setOnClickListener(this);
        ed_input_invitation_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field rather than the editable and trims it, so surrounding spaces are
                // never sent.
                input_code = ed_input_invitation_code.getText().toString().trim();
            }
        });
    }


    /**
     * The dialog is shown before its content is set, because the window is only set up after show.
     * Clearing the not-focusable and alt-focusable-IM flags lets the EditText take keyboard input.
     * Assigning lp.flags then replaces every window flag with FLAG_DIM_BEHIND alone, at half dim,
     * and the layout spans the full width at content height.
     */
    private Window loadDialogLayout(int contentViewId) {
        mShowDialog = new AlertDialog.Builder(getActivity()).create();
        mShowDialog.setCanceledOnTouchOutside(true);
        mShowDialog.show();
        Window window = mShowDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setContentView(contentViewId);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.AnimBottom);
        return window;
    }




    /**
     * Only the bind invitation result is handled. If the response has no user, the dialog stays
     * open and the stored user is unchanged. The returned user is stored and kept in the field
     * too, so the distribution row reads the new level at once.
     */
    @Override
    public void onSuccess(String method, Object result) {
        dismissWaittingDialog();
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_BingInvitationCode.getId())) {
            BingInvitationCodeResponse response = (BingInvitationCodeResponse) result;
            UserModel userModel = response.getData();
            if (userModel == null) {
                return;
            }
            ConfigUtil.getInstate().setUserModel(userModel, true);
            this.userModel = userModel;
            // With level "1" after binding, the dialog closes and distribution opens; any other
            // level keeps the dialog open with confirm disabled, so the same code cannot be sent
            // twice from it.
            if (userModel.getSeller_level().equals("1")) {
                mShowDialog.cancel();
                startActivity(new Intent(getActivity(), MyDistributionActivity.class));
            } else {
                input_invitation_code_confirm_btn.setClickable(false);
                input_invitation_code_confirm_btn.setAlpha(0.5f);
                ToastUtils.show(getActivity(), "您已成功绑定邀请码");
            }
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        // An open invitation dialog is left as it was, so its confirm button stays usable for
        // another try.
        ToastUtils.show(getActivity(), message);
        dismissWaittingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews; without it the receiver would still hold this
        // fragment's icon view.
        BroadcastAPI.getInstance().unRegisterReceiver(receiver);
    }

    //分享回调监听
    private PlatformActionListener sharePlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtils.show(getActivity(), "分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastUtils.show(getActivity(), "分享失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.show(getActivity(), "分享取消");

        }
    };
}
