/*
 * Drives a seller registration form. Text watchers copy each field into trimmed string fields, and
 * choosing an area stores region ids and starts a geocode lookup whose asynchronous callback fills
 * longitude and latitude. A camera or gallery picture is downsampled and saved to a file for
 * upload. The register button checks the required fields and that both passwords match, signs the
 * non-null values with a seconds timestamp, and sends them with the photo file through the request
 * singleton. The success and error callbacks close the waiting dialog, and onDestroy stops the
 * countdown, releases the geocoder and cancels pending requests.
 */
package com.cyvafen.autopartsbusiness.activity.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
 * Function: 卖家中心 注册界面
 */
public class PersonRegisterFragment extends CommonSuperFragment implements View.OnClickListener, TextWatcher, ApiRequestListener, CitySelectPopupWindow.OnCitySelectClickCallBackListener, View.OnFocusChangeListener {
    private EditText ed_shop_name_person, ed_phone_number_person, ed_test_code_person,
            ed_password_person, ed_password_again_person, ed_invitation_code_person, ed_detail_address_person,
            ed_bank_card_person, ed_bank_holder_person, ed_bank_name_person;
    private TextView tv_select_area_person,tv_login_person;
    private TimeButton btn_get_test_code_person;
    private Button btn_register_person;
    private ImageView iv_select_area_person, iv_up_person_carde_person;
    /**
     * Trimmed copies of the form texts, refreshed together on every text change; they stay null
     * until the first change. The three area ids come only from the area popup.
     */
    private String shop_name, phone_number, password, password_again, test_code, invitation_code, seller_area_id1, seller_area_id2, seller_area_id3, detail_address, bank_card_number, bank_holder, bank_name;
    private int clickTime;
    private String select_area;
    private AlertDialog mShowDialog;
    /**
     * tempFile is the camera output target for request code 4. personCardFile is the saved,
     * downsampled picture that is sent with the registration.
     */
    private File tempFile, personCardFile;
    /**
     * Set only by the geocode callback, so these stay null until an area has been chosen and its
     * lookup has returned.
     */
    private String seller_longitude;//经度
    private String seller_latitude;//纬度
    private GeoCoder geoCoder;
    private String filePath;//上传图片的本地路径
    /**
     * Receives the oval-clipped copy drawn by updateCircleImage.
     */
    private Bitmap bm;
    private Uri photoUri;

    @Override
    public int getLayoutContId() {
        return R.layout.fragment_person_register;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ed_shop_name_person = (EditText) view.findViewById(R.id.ed_shop_name_person);
        ed_phone_number_person = (EditText) view.findViewById(R.id.ed_phone_number_person);
        // Capping the phone field at 11 characters makes 11 both the maximum and the exact length
        // that afterTextChanged treats as complete.
        ed_phone_number_person.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//限制输入位数为11位
        ed_test_code_person = (EditText) view.findViewById(R.id.ed_test_code_person);
        btn_get_test_code_person = (TimeButton) view.findViewById(R.id.btn_get_test_code_person);
        ed_password_person = (EditText) view.findViewById(R.id.ed_password_person);
        ed_password_again_person = (EditText) view.findViewById(R.id.ed_password_again_person);
        ed_password_person.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});//限制输入位数为14位
        ed_password_again_person.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});//限制输入位数为14位
        ed_invitation_code_person = (EditText) view.findViewById(R.id.ed_invitation_code_person);
        iv_select_area_person = (ImageView) view.findViewById(R.id.iv_select_area_person);
        ed_detail_address_person = (EditText) view.findViewById(R.id.ed_detail_address_person);
        iv_up_person_carde_person = (ImageView) view.findViewById(R.id.iv_up_person_carde_person);
        ed_bank_card_person = (EditText) view.findViewById(R.id.ed_bank_card_person);
        ed_bank_card_person.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});//限制输入位数为19位
        ed_bank_holder_person = (EditText) view.findViewById(R.id.ed_bank_holder_person);
        ed_bank_name_person = (EditText) view.findViewById(R.id.ed_bank_name_person);
        btn_register_person = (Button) view.findViewById(R.id.btn_register_person);
        tv_login_person= (TextView) view.findViewById(R.id.tv_login_person);
        tv_select_area_person= (TextView) view.findViewById(R.id.tv_select_area_person);
        // Done here so the code button starts dimmed before any text watcher runs.
        initTestCode();
        //地址编码获取经纬度
        geoCoder = GeoCoder.newInstance();
        // The geocoder is created once per fragment, and its listener receives every lookup
        // started from OnFinishClickButton. It is released in onDestroy.
        geoCoder.setOnGetGeoCodeResultListener(listener);
    }

    private void initTestCode() {
        btn_get_test_code_person.onCreate();
        // The countdown length passed here is 60 * 1000 = 60000, shown with the "秒" suffix, and
        // the idle label is the "获取验证码" text.
        btn_get_test_code_person.setTextAfter("秒").setTextBefore("获取验证码").setLenght(60 * 1000);
        // Starts disabled and at half opacity, because the phone field is empty at this point;
        // afterTextChanged decides later when to enable it.
        btn_get_test_code_person.setClickable(false);
        btn_get_test_code_person.setAlpha(0.5f);
    }

    @Override
    protected void initEvent() {
        // All the text fields share one watcher, so any keystroke re-reads every field, not only
        // the one that changed.
        ed_shop_name_person.addTextChangedListener(this);
        ed_phone_number_person.addTextChangedListener(this);
        ed_test_code_person.addTextChangedListener(this);
        ed_password_person.addTextChangedListener(this);
        ed_password_again_person.addTextChangedListener(this);
        // Only the confirm-password field gets the focus listener, so the mismatch hint appears
        // when the user leaves that field.
        ed_password_again_person.setOnFocusChangeListener(this);
        ed_invitation_code_person.addTextChangedListener(this);
        ed_detail_address_person.addTextChangedListener(this);
        ed_bank_card_person.addTextChangedListener(this);
        ed_bank_holder_person.addTextChangedListener(this);
        ed_bank_name_person.addTextChangedListener(this);

        btn_get_test_code_person.setOnClickListener(this);
        iv_select_area_person.setOnClickListener(this);
        iv_up_person_carde_person.setOnClickListener(this);
        btn_register_person.setOnClickListener(this);
        tv_login_person.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select_area_person:
                //选择省市区弹窗
                CitySelectPopupWindow citySelectPopupWindow = new CitySelectPopupWindow(getActivity());
                citySelectPopupWindow.setCitySelectCallBackListener(this);//设置点击监听事件
                // The popup is anchored to the bottom of the host activity's register view, and
                // its choice comes back through OnFinishClickButton.
                citySelectPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.fragment_person_register), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_up_person_carde_person:
                //上传身份证
                showHeadPortraitDialog();
                break;
            case R.id.btn_get_test_code_person:
                //获取验证码
                BasicRequestOperaction.getInstance().loadLoginRegisterVerify(getActivity(), this, phone_number);
                ed_test_code_person.requestFocus();
                break;
            case R.id.btn_register_person:
                //注册
                if (!TextUtils.isEmpty(shop_name) && !TextUtils.isEmpty(phone_number) && !TextUtils.isEmpty(password) &&
                        !TextUtils.isEmpty(test_code) && !TextUtils.isEmpty(bank_card_number) && !TextUtils.isEmpty(detail_address)
                        && !TextUtils.isEmpty(bank_holder) && !TextUtils.isEmpty(bank_name)) {
                    if (!StringUtils.isEquals(password, password_again)) {
                        ToastUtils.show(getActivity(), "您输入的两次密码不一致");
                        return;
                    }
                    // Only non-null values enter the signed map. So if no area was picked, the
                    // three area ids and the coordinates are left out of the signature. An empty
                    // invitation code is still included as an empty string.
                    HashMap<String, Object> hashMap = new HashMap<>();
                    if (shop_name != null) {
                        hashMap.put("seller_name", shop_name);
                    }
                    if (phone_number != null) {
                        hashMap.put("seller_mobile", phone_number);
                    }
                    if (password != null) {
                        hashMap.put("seller_password", password);
                    }
                    if (test_code != null) {
                        hashMap.put("code", test_code);
                    }
                    if (invitation_code != null) {
                        hashMap.put("invitation_code", invitation_code);
                    }
                    if (seller_area_id1 != null) {
                        hashMap.put("seller_area_id1", seller_area_id1);
                    }
                    if (seller_area_id2 != null) {
                        hashMap.put("seller_area_id2", seller_area_id2);
                    }
                    if (seller_area_id3 != null) {
                        hashMap.put("seller_area_id3", seller_area_id3);
                    }
                    if (detail_address != null) {
                        hashMap.put("seller_address", detail_address);
                    }
                    if (bank_card_number != null) {
                        hashMap.put("bank_card", bank_card_number);
                    }
                    if (seller_longitude != null) {
                        hashMap.put("seller_longitude", seller_longitude);
                    }
                    if (seller_latitude != null) {
                        hashMap.put("seller_latitude", seller_latitude);
                    }
                    if (bank_holder != null) {
                        hashMap.put("bank_holder", bank_holder);
                    }
                    if (bank_name != null) {
                        hashMap.put("bank_name", bank_name);
                    }
                    // The timestamp is whole seconds, for example 12345678 ms / 1000 = "12345".
                    // The same value is passed to the request, so the server can recompute the
                    // signature over the same fields.
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    String sign = AppSignUtil.getInstate().getAppSign(hashMap, timestamp, "autoParts");
                    // Coordinates are whatever the last geocode callback set. If the user
                    // registers before the lookup answers, the earlier values (possibly null) are
                    // sent. personCardFile is null when no picture was saved.
                    BasicRequestOperaction.getInstance().registerSeller(getActivity(), this, phone_number, password, test_code, invitation_code, null, shop_name, null, seller_area_id1, seller_area_id2, seller_area_id3, detail_address, personCardFile, null, seller_longitude, seller_latitude, bank_card_number, bank_holder, bank_name, timestamp, sign);
                    showWaittingDialog();
                } else {
                    ToastUtils.show(getActivity(), "请填写完整资料");
                }
                break;
            case R.id.tv_login_person:
                //跳转登录界面
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The phone is checked on every change. Only an 11-digit value that passes
        // OtherUtil.isMobile enables the code button. A wrong 11-digit number also shows a toast,
        // and any shorter value is silently dimmed.
        phone_number = ed_phone_number_person.getText().toString().trim();
        if (phone_number.length() == 11) {
            if (!OtherUtil.isMobile(phone_number)) {
                ToastUtils.show(getActivity(), "您输入的手机号码格式有误，请重新输入！");
                btn_get_test_code_person.setAlpha(0.5f);
                btn_get_test_code_person.setClickable(false);
            } else {
                btn_get_test_code_person.setAlpha(1);
                btn_get_test_code_person.setClickable(true);
            }
        } else {
            btn_get_test_code_person.setAlpha(0.5f);
            btn_get_test_code_person.setClickable(false);
        }
        shop_name = ed_shop_name_person.getText().toString().trim();
        test_code = ed_test_code_person.getText().toString().trim();
        password = ed_password_person.getText().toString().trim();
        password_again = ed_password_again_person.getText().toString().trim();

        invitation_code = ed_invitation_code_person.getText().toString().trim();
        detail_address = ed_detail_address_person.getText().toString().trim();

        bank_card_number = ed_bank_card_person.getText().toString().trim();
        bank_holder = ed_bank_holder_person.getText().toString().trim();
        bank_name = ed_bank_name_person.getText().toString().trim();

    }

    @Override
    public void onSuccess(String tagMothed, Object object) {
        // Only the registration result is handled here; on success the host activity is closed.
        if (StringUtils.isEquals(tagMothed, ApiInterfaceTool.API_RegisterSeller.getId())) {
            //注册成功
            dismissWaittingDialog();
            ToastUtils.show(getActivity(), "注册成功");
            getActivity().finish();
        }
    }

    @Override
    public void onError(String tagMothed, int errorCode, String msg) {
        if (StringUtils.isEquals(tagMothed, ApiInterfaceTool.API_GetLoginRegisterVerify.getId())) {
        }
        // After a registration error the code button is made clickable again, whatever the current
        // phone value.
        if (StringUtils.isEquals(tagMothed, ApiInterfaceTool.API_RegisterSeller.getId())) {
            dismissWaittingDialog();
            ToastUtils.show(getActivity(), msg);
            btn_get_test_code_person.setClickable(true);
        }
    }

    @Override
    public void OnFinishClickButton(View v, String address_area_id1_name, String address_area_id2_name, String address_area_id3_name, String address_area_id1, String address_area_id2, String address_area_id3) {
        this.seller_area_id1 = address_area_id1;
        this.seller_area_id2 = address_area_id2;
        this.seller_area_id3 = address_area_id3;
        // The three names are joined with no separator, for example "A" + "B" + "C" gives "ABC".
        select_area = address_area_id1_name + address_area_id2_name + address_area_id3_name;
        tv_select_area_person.setText(select_area);
        //地址转经纬度
        geoCoder.geocode(new GeoCodeOption().city(address_area_id2_name).address(address_area_id3_name));

    }

    //获取经纬度
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        // 地址检索结果回调
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // On a null or failed result, fixed fallback coordinates are stored so that the
            // registration still carries a longitude and latitude.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                // 未能检索到结果
                if (LogUtils.isDebug) {
                    LogUtils.i("TAG", "获取经纬度失败！");
                }
                //没有经纬度时使用默认经纬度
                seller_longitude = "113.781354";
                seller_latitude = "23.040451";
                return;
            }
            // The coordinates are kept as decimal strings because the request and the signature
            // take strings.
            seller_longitude = String.valueOf(result.getLocation().longitude);
            seller_latitude = String.valueOf(result.getLocation().latitude);
        }

        // 反地理编码查询结果回调
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                // 未能检索到结果
            }
        }
    };

    private void showHeadPortraitDialog() {
        // loadDialogLayout assigns mShowDialog before returning, so every button below can cancel
        // that same dialog.
        Window window = loadDialogLayout(R.layout.activity_person_message_portrait);
        Button mDialogExit = (Button) window.findViewById(R.id.person_photo_cancel_btn);//取消按钮
        Button mTakePhoto = (Button) window.findViewById(R.id.person_photo_take_btn);//拍照按钮
        Button mFilePhoto = (Button) window.findViewById(R.id.person_photo_local_btn);//本地按钮
        /**
         * 弹出框取消按钮
         */
        mDialogExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowDialog.cancel();
            }
        });

        /**
         * 拍照按钮
         */
        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = getActivity().getPackageManager();
                // A camera capture needs either a back or a front camera and mounted external
                // storage. Each capture reuses the same temp.jpg path.
                if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        tempFile = new File(getTempImagePath() + "/temp.jpg");
                        photoUri = Uri.fromFile(tempFile);
                        // EXTRA_OUTPUT makes the camera write the full image to tempFile. The
                        // result under code 4 is then read from that file, not from the returned
                        // intent.
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), 4);
                    } else {
                        ToastUtils.show(getActivity(), "内存卡不存在");
                    }
                } else {
                    ToastUtils.show(getActivity(), "相机无法使用");
                }
                // The dialog is cancelled in every branch, including the two error toasts.
                mShowDialog.cancel();
            }
        });

        /**
         * 本地按钮
         */
        mFilePhoto.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                Intent intent;
                // Before KitKat a generic image chooser is used; later versions pick directly from
                // the external image store. Both return a content Uri under code 5.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");//设置选择类型为图片类型
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, 5);
                mShowDialog.cancel();
            }
        });

    }

    private Window loadDialogLayout(int resId) {
        mShowDialog = new AlertDialog.Builder(getActivity()).create();
        mShowDialog.setCanceledOnTouchOutside(true);
        // The content is set only after show(), once the dialog has built its own view, so the
        // custom layout replaces it.
        mShowDialog.show();
        Window window = mShowDialog.getWindow();
        window.setContentView(resId);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);//宽度铺满，高度自适应
        // Full width with wrap-content height and the bottom animation make the dialog appear as a
        // sheet at the bottom of the screen.
        window.setWindowAnimations(R.style.AnimBottom);
        return window;
    }

    /**
     * 处理拍照、相册及裁剪返回的图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照后设置图片
        if (requestCode == 4) {
            // resultCode is not checked. Because temp.jpg is deleted after each use, its existence
            // is what signals that a picture was taken.
            if (tempFile != null && tempFile.exists()) {
                setPhotoMethod2(Uri.fromFile(tempFile));
                // The file is deleted only after setPhotoMethod2 has decoded it and saved its own
                // copy.
                tempFile.delete();
            }
        }
        //打开相册（无裁剪）
        if (requestCode == 5) {
            if (data != null) {
                // 得到图片的Uri
                Uri uri = data.getData();
                if (uri != null) {
                    setPhotoMethod2(uri);
                }
            }
        }

        if (requestCode == 103) {  //通过Intent返回数据
            if (data != null) {
                // A result under code 103 carries the picture as a Bitmap in the "data" extra,
                // which is what a crop request with return-data set delivers.
                Bitmap photo = data.getParcelableExtra("data");
                setPhotoMethod(photo);
            } else {
                ToastUtils.show(getActivity(), "无法获取图片，请检查SD卡是否存在");
            }
        }
    }

    /**
     * 获取临时的图片目录
     */
    private String getTempImagePath() {
        // mkdir creates only one level, so the parent folder is made before the headImage folder.
        // The path is returned even if either mkdir fails.
        String picTempPathRoot = Environment.getExternalStorageDirectory()
                + "/AutoPartsBusiness";//得到图片的缓存目录
        File tempRoot = new File(picTempPathRoot);
        if (!tempRoot.exists()) {
            tempRoot.mkdir();
        }
        String uploadTempPath = Environment.getExternalStorageDirectory()
                + "/AutoPartsBusiness/headImage";
        File tempRootNext = new File(uploadTempPath);
        if (!tempRootNext.exists()) {
            tempRootNext.mkdir();
        }
        return uploadTempPath;
    }

    /**
     * 调用系统裁剪图片方法实现
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // A 1:1 aspect with return-data set asks the crop activity for a square outputX by outputY
        // bitmap inside the result intent instead of a file.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    private void setPhotoMethod(Bitmap bitmap_bg) {
        if (bitmap_bg != null) {
            // The oval copy goes into bm, but the unclipped bitmap is what gets saved and shown.
            updateCircleImage(bitmap_bg);
            personCardFile = saveFile(bitmap_bg);
            if (personCardFile != null) {
                iv_up_person_carde_person.setImageURI(Uri.fromFile(personCardFile));
            }
        }
    }

    private Bitmap setPhotoMethod2(Uri uri) {
        Bitmap photo = null;
        try {
            // The full-size image is decoded first and then halved by cQuality before saving. On
            // an IOException the method shows a toast and returns null.
            photo = MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(), uri);
            photo = cQuality(photo);
            personCardFile = saveFile(photo);
            if (personCardFile != null) {
                iv_up_person_carde_person.setImageURI(Uri.fromFile(personCardFile));
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(getActivity(), "无法获取图片，请检查SD卡是否存在");
        }
        return photo;
    }

    private File saveFile(Bitmap bmp) {
        File f = null;
        if (bmp != null && !bmp.isRecycled()) {
            // The saved path is also kept in filePath. A null or recycled bitmap skips saving and
            // returns null, so callers must check before using the file.
            filePath = BitmapUtils.saveBitmapWithJpg(bmp, 40, true);
            f = new File(filePath);
            f.length();
        }

        return f;
    }

    public static Bitmap cQuality(Bitmap bitmap) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        // The image is re-encoded as full-quality JPEG in memory so that it can be decoded again
        // with a sample size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bOut);

        int length = bOut.toByteArray().length;

        ByteArrayInputStream bInt = new ByteArrayInputStream(bOut.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so 4000x3000 becomes 2000x1500, a quarter of
        // the pixels. If decoding fails, the original bitmap is returned.
        options.inSampleSize = 2;
        options.inPurgeable = true;
        options.inInputShareable = true;//当系统内存不够时候图片自动被回收
        Bitmap newBitmap = BitmapFactory.decodeStream(bInt, null, options);
        WeakReference<Bitmap> mBitmapWeakReference = new WeakReference<Bitmap>(newBitmap);
        if (newBitmap != null) {
            return newBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * 以圆形为头像
     */
    private void updateCircleImage(Bitmap bitmap_bg) {
        // Draws an oval filling the bitmap bounds and then the source with SRC_IN, so only source
        // pixels inside the oval stay and the corners become transparent. A non-square source, for
        // example 200x100, gives an ellipse.
        bm = Bitmap.createBitmap(bitmap_bg.getWidth(),
                bitmap_bg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GREEN);
        canvas.drawOval(new RectF(0, 0, bitmap_bg.getWidth(), bitmap_bg
                .getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap_bg, 0, 0, paint);

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The check runs only when focus leaves the field and both passwords have been read. The
        // comparison is case-sensitive, and the hint does not block registration; onClick checks
        // again.
        if (!hasFocus) {
            if(password_again!=null && password!=null ){
                if(!password_again.equals(password)) {
                    ToastUtils.show(getActivity(), "密码设置不一致");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The countdown is stopped and the geocoder released before super.onDestroy, then pending
        // requests tied to the activity are cancelled.
        btn_get_test_code_person.onDestroy();
        geoCoder.destroy();
        super.onDestroy();
        BasicRequestOperaction.getInstance().onCancelTask(getActivity());
    }
}
