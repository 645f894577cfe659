/*
 * Drives a seller sign-up form: it reads the text fields, asks for an SMS code, picks a region,
 * gets coordinates for that region, photographs two documents and sends everything as one signed
 * registration request. Every text field shares one TextWatcher that copies the trimmed values
 * into the *_c fields, and the register handler reads only those copies. The city popup callback
 * stores the region IDs and starts a Baidu GeoCoder lookup, whose listener fills the longitude and
 * latitude fields later. whatBtn is set before the photo dialog opens and decides which of the two
 * image slots a returned picture fills.
 */
package com.cyvafen.autopartsbusiness.activity.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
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
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.common.ui.CommonSuperFragment;
import com.common.util.LogUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.widght.CitySelectPopupWindow;
import com.cyvafen.autopartsbusiness.widght.TimeButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 公司注册
 */
public class CompanyRegisterFragment extends CommonSuperFragment implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, ApiRequestListener, CitySelectPopupWindow.OnCitySelectClickCallBackListener {
    /**
     * Each of these fields gets this fragment as its TextWatcher in initEvent, so an edit in any
     * one of them refreshes every cached value below.
     */
    private EditText ed_shop_name, ed_phone_number, ed_test_code, ed_password, ed_password_again, ed_invitation_code, ed_company_name, ed_company_phone, ed_detail_address, ed_bank_card, ed_bank_holder, ed_bank_name;
    private Button btn_register;
    private TextView tv_login, tv_select_area;
    private LinearLayout ll_area_select;

    private TimeButton btn_get_test_code;
    private ImageView iv_up_business_licence, iv_up_person_carde;

    /**
     * Trimmed copies of the field text, all re-read together in afterTextChanged; they stay null
     * until the first edit of any watched field.
     */
    private String shop_name, phone_number_c, password_c, password_again_c, invitation_code_c, company_name_c, company_phone_c, select_area_c, detail_address_c, bank_card_number_c, bank_holder_c, bank_name_c;
    private String test_code_c;

    /**
     * The area IDs come from the city popup callback, and the coordinates come later from the
     * geocode listener; any that are still empty are left out of the signing map.
     */
    private String seller_area_id1_c, seller_area_id2_c, seller_area_id3_c, seller_longitude_c, seller_latitude_c;

    //================================================
    private File tempFile, personCardFile_c, businessLicenceFile_c;
    /**
     * The file URI handed to the camera as EXTRA_OUTPUT, pointing at tempFile.
     */
    private Uri photoUri;
    /**
     * The canvas target that updateCircleImage draws into.
     */
    private Bitmap bm;
    /**
     * Created anew by loadDialogLayout each time the photo dialog opens; all three dialog buttons
     * cancel it.
     */
    private AlertDialog mShowDialog;
    /**
     * Compared only against IS_LICENCE, so any other value, null included, routes a photo to the
     * ID-card slot.
     */
    private String whatBtn;//标志位，判断是哪一个按钮被点击
    private String IS_LICENCE = "LICENCE", IS_CARD = "CARD";
    //================================================
    private GeoCoder geoCoder; //百度地图地理坐标编码
    /**
     * Holds the path returned by the latest successful BitmapUtils save.
     */
    private String filePath;

    @Override
    public int getLayoutContId() {
        return R.layout.fragment_company_register;
    }

    /**
     * Binds the views and creates the GeoCoder; onDestroy releases the GeoCoder.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        //店名
        ed_shop_name = (EditText) view.findViewById(R.id.ed_shop_name);
        //手机号
        ed_phone_number = (EditText) view.findViewById(R.id.ed_phone_number);
        // The 11-character cap matches the exact-length test in afterTextChanged that enables the
        // code button.
        ed_phone_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        //验证码
        ed_test_code = (EditText) view.findViewById(R.id.ed_test_code);
        btn_get_test_code = (TimeButton) view.findViewById(R.id.btn_get_test_code);
        //密码
        ed_password = (EditText) view.findViewById(R.id.ed_password);
        ed_password_again = (EditText) view.findViewById(R.id.ed_password_again);
        // Both password fields share the same 14-character cap, so the confirmation can't be
        // longer than the password itself.
        ed_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        ed_password_again.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        //邀请码
        ed_invitation_code = (EditText) view.findViewById(R.id.ed_invitation_code);
        //单位名
        ed_company_name = (EditText) view.findViewById(R.id.ed_company_name);
        ed_company_phone = (EditText) view.findViewById(R.id.ed_company_phone);
        //地区选择
        ll_area_select = (LinearLayout) view.findViewById(R.id.ll_area_select);
        ed_detail_address = (EditText) view.findViewById(R.id.ed_detail_address);
        //相机拍照
        iv_up_business_licence = (ImageView) view.findViewById(R.id.iv_up_business_licence);
        iv_up_person_carde = (ImageView) view.findViewById(R.id.iv_up_person_carde);
        //银行信息
        ed_bank_card = (EditText) view.findViewById(R.id.ed_bank_card);
        // Caps the bank card number at 19 characters.
        ed_bank_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
        ed_bank_holder = (EditText) view.findViewById(R.id.ed_bank_holder);
        ed_bank_name = (EditText) view.findViewById(R.id.ed_bank_name);
        //注册和登录
        btn_register = (Button) view.findViewById(R.id.btn_register);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        //显示地址
        tv_select_area = (TextView) view.findViewById(R.id.tv_select_area);
        //初始化验证码
        initTestCode();
        //初始化地图方面的东西
        geoCoder = GeoCoder.newInstance();
        // listener is an instance field initialiser, so it already exists when this method runs.
        geoCoder.setOnGetGeoCodeResultListener(listener);
    }

    /**
     * Only the confirm-password field gets a focus listener; the rest share the single TextWatcher
     * and click handler implemented by this fragment.
     */
    @Override
    protected void initEvent() {
        ed_shop_name.addTextChangedListener(this);
        ed_phone_number.addTextChangedListener(this);
        ed_test_code.addTextChangedListener(this);
        ed_password.addTextChangedListener(this);
        ed_password_again.addTextChangedListener(this);
        ed_password_again.setOnFocusChangeListener(this);
        ed_invitation_code.addTextChangedListener(this);
        ed_company_name.addTextChangedListener(this);
        ed_company_phone.addTextChangedListener(this);
        ed_detail_address.addTextChangedListener(this);
        ed_bank_card.addTextChangedListener(this);
        ed_bank_holder.addTextChangedListener(this);
        ed_bank_name.addTextChangedListener(this);
        btn_get_test_code.setOnClickListener(this);
        ll_area_select.setOnClickListener(this);
        iv_up_business_licence.setOnClickListener(this);
        iv_up_person_carde.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }

    /**
     * No deferred loading; all setup happens in initViews and initEvent.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Dispatches every click registered in initEvent by view ID.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_area_select://地区选择
                CitySelectPopupWindow citySelectPopupWindow = new CitySelectPopupWindow(getActivity());
                citySelectPopupWindow.setCitySelectCallBackListener(this);
                // The popup is anchored to the activity view with ID fragment_company_register and
                // rises from the bottom edge; its result arrives in OnFinishClickButton.
                citySelectPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.fragment_company_register), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_up_business_licence://营业执照拍照
                // Set before the dialog opens so that onActivityResult, which runs later, knows
                // which image slot to fill.
                whatBtn = IS_LICENCE;
                showHeadPortraitDialog();
                break;
            case R.id.iv_up_person_carde://身份证拍照
                whatBtn = IS_CARD;
                showHeadPortraitDialog();
                break;
            case R.id.btn_get_test_code://获取验证码
                // Sends the last cached phone number; afterTextChanged makes this button clickable
                // only once that number is 11 characters and passes OtherUtil.isMobile.
                BasicRequestOperaction.getInstance().loadLoginRegisterVerify(getActivity(), this, phone_number_c);
                ed_test_code.requestFocus();
                break;
            case R.id.btn_register://注册按钮
                // Ten values must be non-empty; the invitation code, area IDs, coordinates and
                // both photo files are not checked here.
                if (!TextUtils.isEmpty(shop_name) && !TextUtils.isEmpty(company_name_c) && !TextUtils.isEmpty(company_phone_c) && !TextUtils.isEmpty(phone_number_c) && !TextUtils.isEmpty(password_c) && !TextUtils.isEmpty(test_code_c)
                        && !TextUtils.isEmpty(bank_card_number_c) && !TextUtils.isEmpty(detail_address_c) && !TextUtils.isEmpty(bank_holder_c) && !TextUtils.isEmpty(bank_name_c)) {
                    // Compares the cached password with its confirmation; a mismatch shows a toast
                    // and sends nothing.
                    if (StringUtils.isEquals(password_c, password_again_c)) {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        // Only non-empty values go into this map, and the map is used only to
                        // compute the signature, while registerSeller receives the values directly
                        // as arguments.
                        if (!TextUtils.isEmpty(shop_name)) {
                            hashMap.put("seller_name", shop_name);
                        }
                        if (!TextUtils.isEmpty(phone_number_c)) {
                            hashMap.put("seller_mobile", phone_number_c);
                        }
                        if (!TextUtils.isEmpty(password_c)) {
                            hashMap.put("seller_password", password_c);
                        }
                        if (!TextUtils.isEmpty(test_code_c)) {
                            hashMap.put("code", test_code_c);
                        }
                        if (!TextUtils.isEmpty(invitation_code_c)) {
                            hashMap.put("invitation_code", invitation_code_c);
                        }
                        if (!TextUtils.isEmpty(company_name_c)) {
                            hashMap.put("seller_company_name", company_name_c);
                        }
                        if (!TextUtils.isEmpty(company_name_c)) {
                            hashMap.put("seller_company_tel", company_phone_c);
                        }
                        if (!TextUtils.isEmpty(seller_area_id1_c)) {
                            hashMap.put("seller_area_id1", seller_area_id1_c);
                        }
                        if (!TextUtils.isEmpty(seller_area_id2_c)) {
                            hashMap.put("seller_area_id2", seller_area_id2_c);
                        }
                        if (!TextUtils.isEmpty(seller_area_id3_c)) {
                            hashMap.put("seller_area_id3", seller_area_id3_c);
                        }
                        if (!TextUtils.isEmpty(detail_address_c)) {
                            hashMap.put("seller_address", detail_address_c);
                        }
                        if (!TextUtils.isEmpty(bank_card_number_c)) {
                            hashMap.put("bank_card", bank_card_number_c);
                        }
                        if (!TextUtils.isEmpty(seller_longitude_c)) {
                            hashMap.put("seller_longitude", seller_longitude_c);
                        }
                        if (!TextUtils.isEmpty(seller_latitude_c)) {
                            hashMap.put("seller_latitude", seller_latitude_c);
                        }
                        if (!TextUtils.isEmpty(bank_holder_c)) {
                            hashMap.put("bank_holder", bank_holder_c);
                        }
                        if (!TextUtils.isEmpty(bank_name_c)) {
                            hashMap.put("bank_name", bank_name_c);
                        }
                        // Current time in whole seconds, e.g. 12 345 678 ms gives "12345".
                        String time = String.valueOf((System.currentTimeMillis() / 1000));
                        // Signs the map and the timestamp with the fixed string "autoParts"; the
                        // same time string travels with the signature in the request.
                        String sign = AppSignUtil.getInstate().getAppSign(hashMap, time, "autoParts");

                        BasicRequestOperaction.getInstance().registerSeller(getActivity(), this, phone_number_c, password_c, test_code_c, invitation_code_c, company_name_c, shop_name, company_phone_c, seller_area_id1_c, seller_area_id2_c, seller_area_id3_c, detail_address_c, personCardFile_c, businessLicenceFile_c, seller_longitude_c, seller_latitude_c, bank_card_number_c, bank_holder_c, bank_name_c, time, sign);
                        // The waiting dialog is dismissed in onSuccess or onError once the
                        // register method answers.
                        showWaittingDialog();
                    } else {
                        ToastUtils.show(getActivity(), "您输入的两次密码不一致");
                    }
                } else {
                    ToastUtils.show(getActivity(), "请填写完整资料");
                }
                break;
            case R.id.tv_login://登录
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化验证码
     */
    private void initTestCode() {
        // The countdown lasts 60 × 1000 = 60 000 ms, showing the seconds followed by "秒"; the
        // button starts dimmed to 0.5 alpha and unclickable until afterTextChanged sees a valid
        // phone number.
        btn_get_test_code.onCreate();
        btn_get_test_code.setTextAfter("秒").setTextBefore("获取验证码").setLenght(60 * 1000);
        btn_get_test_code.setClickable(false);
        btn_get_test_code.setAlpha(0.5f);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Re-reads every field on any edit rather than only the changed one, so the cached values
     * always match the views after each keystroke.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        //手机号
        phone_number_c = ed_phone_number.getText().toString().trim();
        // Only an exact 11-character number is tested; a failing test shows the toast again on
        // each later edit, in any field, for as long as the phone field keeps those 11 characters.
        if (phone_number_c.length() == 11) {
            if (OtherUtil.isMobile(phone_number_c)) {
                btn_get_test_code.setAlpha(1);
                btn_get_test_code.setClickable(true);
            } else {
                ToastUtils.show(getActivity(), "您输入的手机号码格式有误，请重新输入！");
                btn_get_test_code.setAlpha(0.5f);
                btn_get_test_code.setClickable(false);
            }
        } else {
            // A number shorter than 11 characters keeps the button dimmed and unclickable.
            btn_get_test_code.setAlpha(0.5f);
            btn_get_test_code.setClickable(false);
        }
        //店名
        shop_name = ed_shop_name.getText().toString().trim();
        //验证码和密码
        test_code_c = ed_test_code.getText().toString().trim();
        password_c = ed_password.getText().toString().trim();
        password_again_c = ed_password_again.getText().toString().trim();
        //邀请码
        invitation_code_c = ed_invitation_code.getText().toString().trim();
        company_name_c = ed_company_name.getText().toString().trim();
        //公司电话
        company_phone_c = ed_company_phone.getText().toString().trim();
        //详细地址
        detail_address_c = ed_detail_address.getText().toString().trim();
        //银行信息
        bank_card_number_c = ed_bank_card.getText().toString().trim();
        bank_holder_c = ed_bank_holder.getText().toString().trim();
        bank_name_c = ed_bank_name.getText().toString().trim();

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.ed_password_again:
                if (!hasFocus) {
                    if (!(password_again_c == null) && !(password_c == null)) {
                        if (!password_again_c.equals(password_c)) {
                            ToastUtils.show(getActivity(), "密码设置不一致");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only registration success is handled: the form closes its activity, and a successful
     * verification-code request is ignored.
     */
    @Override
    public void onSuccess(String method, Object result) {
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_RegisterSeller.getId())) {
            dismissWaittingDialog();
            ToastUtils.show(getActivity(), "注册成功");
            getActivity().finish();
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        // A failed verification-code request has no visible effect.
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_GetLoginRegisterVerify.getId())) {

        }
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_RegisterSeller.getId())) {
            if (LogUtils.isDebug) {
                LogUtils.e("公司注册返回错误信息：" + message);
            }
            dismissWaittingDialog();
            // Shows the server's message and makes the code button clickable again, whatever the
            // phone field currently holds.
            ToastUtils.show(getActivity(), message);
            btn_get_test_code.setClickable(true);
        }
    }

    /**
     * 百度地图地址编码回掉接口
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        // Runs asynchronously after geocode(); a successful result is stored as decimal strings.
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // For a null result or any error code, a fixed coordinate pair is stored instead, so
            // registration still sends coordinates.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址没有检索到，请查证店铺信息中详细地址是否存在误差
                if (LogUtils.isDebug) {
                    LogUtils.i("TAG", "获取经纬度失败！");
                }
                //写死一个
                seller_longitude_c = "113.781354";
                seller_latitude_c = "23.040451";
                return;
            }
            seller_longitude_c = String.valueOf(result.getLocation().longitude);
            seller_latitude_c = String.valueOf(result.getLocation().latitude);
        }

        // Reverse geocoding is never requested here, and its result has no effect.
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }
    };

    /**
     * Called by the city popup; the three IDs are kept for the request, and the names are joined
     * only for display.
     */
    @Override
    public void OnFinishClickButton(View v, String address_area_id1_name, String address_area_id2_name, String address_area_id3_name, String address_area_id1, String address_area_id2, String address_area_id3) {
        //省市县ID
        seller_area_id1_c = address_area_id1;
        seller_area_id2_c = address_area_id2;
        seller_area_id3_c = address_area_id3;
        //省市县区域显示
        select_area_c = address_area_id1_name + address_area_id2_name + address_area_id3_name;
        //区域显示
        tv_select_area.setText(select_area_c);
        //根据ID查找对应的坐标，通过地址编码把地址转换为经纬度
        geoCoder.geocode(new GeoCodeOption().city(address_area_id2_name).address(address_area_id3_name));
    }

    /**
     * 显示选择头像对话框的方法
     */
    private void showHeadPortraitDialog() {
        // Opens the three-button photo dialog; the caller must already have set whatBtn.
        Window window = loadDialogLayout(R.layout.activity_person_message_portrait);
        Button mDialogExit = (Button) window.findViewById(R.id.person_photo_cancel_btn);
        Button mTakePhoto = (Button) window.findViewById(R.id.person_photo_take_btn);
        Button mFilePhoto = (Button) window.findViewById(R.id.person_photo_local_btn);
        mDialogExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowDialog.cancel();
            }
        });
        //打开照相机
        mTakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PackageManager pm = getActivity().getPackageManager();
                // Either a back or a front camera is enough.
                if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                    //判断内部存储
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // The file name is fixed, so each capture overwrites the last; request
                        // code 4 is matched in onActivityResult.
                        tempFile = new File(getTempImagePath()
                                + "/temp.jpg");
                        photoUri = Uri.fromFile(tempFile);
                        startActivityForResult(
                                new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE)
                                        .putExtra(
                                                MediaStore.EXTRA_OUTPUT,
                                                photoUri), 4);
                    } else {
                        ToastUtils.show(getActivity(), "内存卡不存在");
                    }
                } else {
                    ToastUtils.show(getActivity(), "相机无法使用");
                }
                // The dialog closes whichever branch ran.
                mShowDialog.cancel();
            }
        });
        //打开相册
        mFilePhoto.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                Intent pickIntent;
                // Below KitKat a generic image GET_CONTENT is used, otherwise a PICK on external
                // images; request code 5 is matched in onActivityResult.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickIntent.setType("image/*");
                } else {
                    pickIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(pickIntent, 5);
                mShowDialog.cancel();
            }
        });
    }

    private Window loadDialogLayout(int id) {
        // Every call replaces mShowDialog, so the button handlers always cancel the dialog that is
        // showing.
        mShowDialog = new AlertDialog.Builder(getActivity()).create();
        mShowDialog.setCanceledOnTouchOutside(true);
        // The content view is set after show() because AlertDialog installs its own layout when it
        // is first shown, which would replace one set earlier.
        mShowDialog.show();
        Window window = mShowDialog.getWindow();
        window.setContentView(id);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置dialog弹出动画
        window.setWindowAnimations(R.style.AnimBottom);
        return window;
    }

    /**
     * Matches on requestCode only; resultCode is not checked, so each branch relies on its file or
     * data being present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从相机获取
        if (requestCode == 4 && tempFile != null) {
            // The image is read only if the camera wrote the file, and the file is then deleted so
            // a stale one can't be picked up on the next request.
            if (tempFile.exists()) {
                setPhotoMethod2(Uri.fromFile(tempFile));
                tempFile.delete();
            }
        }
        //从相册获取
        if (requestCode == 5 && data != null) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                setPhotoMethod2(selectedImage);
            }
        }
        // Code 103 expects a bitmap in the "data" extra, which is what return-data asks for in
        // cropImageUri.
        if (requestCode == 103) {
            if (data != null) {
                //获得拍摄好的照片并且进行界面显示
                Bitmap bitmap = data.getParcelableExtra("data");
                setPhotoMethod(bitmap);
            } else {
                ToastUtils.show(getActivity(), "无法获取图片，请检查SD卡是否存在");
            }
        }
    }


    /**
     * 获取相冊临时存放路径
     */
    private String getTempImagePath() {
        // Creates the two directory levels one at a time, parent first, because File.mkdir creates
        // only the last segment; the path is returned whether or not creation succeeded.
        String picTempPathRoot = Environment.getExternalStorageDirectory()
                + "/AutoPartsBusiness";
        File tempRoot = new File(picTempPathRoot);
        if (!tempRoot.exists()) {
            tempRoot.mkdir();
        }
        String uploadTempPath = Environment.getExternalStorageDirectory()
                + "/AutoPartsBusiness" + "/headImage";
        File tempRootNext = new File(uploadTempPath);
        if (!tempRootNext.exists()) {
            tempRootNext.mkdir();
        }
        return uploadTempPath;
    }

    /**
     * Asks a crop activity for a square (1:1) image scaled to outputX by outputY and returned
     * inline as a bitmap; the caller's requestCode comes back to onActivityResult.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * 处理拍照的融图
     *
     * @param bitmap_bg 背景图
     */
    private void setPhotoMethod(Bitmap bitmap_bg) {
        // A null bitmap leaves both slots untouched; otherwise whatBtn picks which file field and
        // image view are updated.
        if (bitmap_bg != null) {
            updateCircleImage(bitmap_bg);
            if (StringUtils.isEquals(whatBtn, IS_LICENCE)) {
                //上传营业执照
                businessLicenceFile_c = saveFile(bitmap_bg);
                if (businessLicenceFile_c != null) {
                    iv_up_business_licence.setImageURI(Uri.fromFile(businessLicenceFile_c));
                }
            } else {
                //上传身份证
                personCardFile_c = saveFile(bitmap_bg);
                if (personCardFile_c != null) {
                    iv_up_person_carde.setImageURI(Uri.fromFile(personCardFile_c));
                }
            }
        }
    }

    /**
     * 处理相机或相册返回的图片，压缩后保存并显示
     *
     * @return 压缩后的图片
     */
    private Bitmap setPhotoMethod2(Uri uri) {
        // Loads the picture from the URI, halves it with cQuality, saves it and shows it in the
        // slot chosen by whatBtn; it returns the halved bitmap, or null when loading throws.
        Bitmap bitmap;
        Bitmap circleImageBitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            circleImageBitmap = cQuality(bitmap);
            if (StringUtils.isEquals(whatBtn, IS_LICENCE)) {
                // saveFile returns null for an oversized image, which clears this file field so
                // the request carries no file for this slot.
                businessLicenceFile_c = saveFile(circleImageBitmap);
                if (businessLicenceFile_c != null) {
                    iv_up_business_licence.setImageURI(Uri.fromFile(businessLicenceFile_c));
                }
            } else {
                personCardFile_c = saveFile(circleImageBitmap);
                if (personCardFile_c != null) {
                    iv_up_person_carde.setImageURI(Uri.fromFile(personCardFile_c));
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(getActivity(), "无法获取图片，请检查SD卡是否存在");
        }
        return circleImageBitmap;
    }

    /**
     * Saves as JPEG at quality 40 through BitmapUtils; a null or recycled bitmap yields null,
     * because fileSize stays 0 and fileBmp is never set.
     */
    private File saveFile(Bitmap bmp) {
        long fileSize = 0;
        File fileBmp = null;
        if (null != bmp && !bmp.isRecycled()) {
            filePath = BitmapUtils.saveBitmapWithJpg(bmp, 40, true);
            fileBmp = new File(filePath);
            fileSize = fileBmp.length();
        }
        // The limit is 300 000 bytes on the saved file, e.g. a 350 000-byte JPEG shows the toast
        // and returns null.
        if (fileSize > 300000) {
            ToastUtils.show(getActivity(), "图片过大，请重新上传");
            fileBmp = null;
        }
        return fileBmp;
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100, then decodes it with inSampleSize 2, which
     * halves each side; e.g. 4000×3000 becomes 2000×1500, a quarter of the pixels.
     */
    public static Bitmap cQuality(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bt = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 2;
        option.inPurgeable = true;
        option.inInputShareable = true;
        bt = BitmapFactory.decodeStream(isBm, null, option);
        bt.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int size = baos.toByteArray().length;
        WeakReference<Bitmap> weakReference = new WeakReference<Bitmap>(bt);
        return weakReference.get() != null ? weakReference.get() : bitmap;
    }

    /**
     * 更新背景控件
     *
     * @param bitmap_bg 背景图
     */
    private void updateCircleImage(Bitmap bitmap_bg) {
        // Builds an ARGB_8888 canvas the size of the source image, so its untouched pixels stay
        // transparent.
        bm = Bitmap.createBitmap(bitmap_bg.getWidth(), bitmap_bg.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bm);

        final int color = 0xff00ff00;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        // The oval fills the full bounds; its colour matters only as opaque coverage for the next
        // step.
        canvas.drawOval(new RectF(0, 0, bitmap_bg.getWidth(), bitmap_bg.getHeight()), paint);

        // With SRC_IN, the bitmap is drawn only where the oval already has pixels, giving an oval
        // image with transparent corners.
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap_bg, 0, 0, paint);

    }

    @Override
    public void onDestroy() {
        // Releases the GeoCoder created in initViews before the fragment is torn down.
        geoCoder.destroy();
        super.onDestroy();
    }
}
