/*
 * Lets the signed-in seller change avatar, nickname and phone number. Each row click records the
 * field being edited in whatClick and opens a bottom dialog built by loadDialogLayout, whose
 * dialog is held in mShowDialog so later handlers can cancel it. Nickname and phone confirms check
 * the text captured by text watchers and call updateSellerInfo with a signed request. The avatar
 * path goes through the camera permission or the gallery, then a 300 by 300 crop whose bitmap is
 * saved to a file and uploaded. onSuccess stores the returned UserModel in ConfigUtil and
 * refreshes only the view named by whatClick.
 */
package com.cyvafen.autopartsbusiness.activity.person;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ui.CommonSuperActivity;
import com.common.util.LogUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.asynctask.ApiAsyncTask;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.LoginResponse;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.ConstantUtil;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.io.File;
import java.util.HashMap;

public class PersonMessageActivity extends CommonSuperActivity implements View.OnClickListener,ApiRequestListener{
    private LinearLayout person_title_header_layout;
    private LinearLayout person_title_name_layout;
    private LinearLayout person_title_number_layout;
    private ImageView person_message_hearder;
    private TextView person_message_nickname;
    private TextView person_message_phonenumber;
    private AlertDialog mShowDialog;
    private EditText mNickNameInput;
    private Button mConfrimBtnNick;
    private EditText mNumberInput;
    private Button mConfrimBtnPhone;
    private UserModel userModel;
    /**
     * Set on each header, nickname or phone click; onSuccess reads it to decide which view to refresh.
     */
    private String whatClick;
    private String nikeNameInPut;
    private String phoneNumber;
    private String filePath;
    private Uri photoUri;
    private File tempFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_message;
    }

    @Override
    protected void initViews() {
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回" , null, "个人信息", this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(this,R.color.white));
        person_title_header_layout = (LinearLayout)findViewById(R.id.person_title_header_layout);
        person_title_name_layout = (LinearLayout)findViewById(R.id.person_title_name_layout);
        person_title_number_layout = (LinearLayout)findViewById(R.id.person_title_number_layout);
        person_message_hearder = (ImageView)findViewById(R.id.person_message_hearder);
        person_message_nickname = (TextView)findViewById(R.id.person_message_nickname);
        person_message_phonenumber = (TextView)findViewById(R.id.person_message_phonenumber);
        updateViewData();
    }

    /**
     * Reloads userModel from ConfigUtil on each call; when none is stored the three views keep
     * their layout defaults, and the confirm handlers later read the id and token from this field.
     */
    private void updateViewData(){
        userModel = ConfigUtil.getInstate().getUserModel();
        if(userModel != null){
            BitmapUtils.getInstance().loadCircleImage(this,person_message_hearder,userModel.getSeller_head_pic());
            person_message_nickname.setText(userModel.getSeller_name());
            person_message_phonenumber.setText(userModel.getSeller_mobile());
        }
    }



    @Override
    protected void initEvent() {
        person_title_header_layout.setOnClickListener(this);
        person_title_name_layout.setOnClickListener(this);
        person_title_number_layout.setOnClickListener(this);
    }

    /**
     * Handles the three rows, the top bar's back area, and the clear and confirm buttons inside
     * the dialogs, which register this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.person_title_header_layout://头像按钮点击
                whatClick = "IS_HEADER";
                showHeadPortraitDialog();
                break;
            case R.id.person_title_name_layout://昵称按钮点击
                whatClick = "IS_NICKNAME";
                showNickNameDialog();
                break;
            case R.id.person_title_number_layout://手机号码点击
                whatClick = "IS_PHONE";
                showNumberDialog();
                break;
            case R.id.person_message_nickname_confirm_btn://确定按钮，上传修改后的昵称
                // TextUtils.isEmpty covers both null, when nothing was typed, and the empty string
                // left by the clear button, which rewrites the field through the text watcher.
                if(TextUtils.isEmpty(nikeNameInPut)){
                    ToastUtils.show(this,"昵称不能为空哦");
                    break;
                }
                // Compared with the cached seller name after the watcher's trim, so typing " abc "
                // when the name is "abc" is rejected.
                if(nikeNameInPut != null && nikeNameInPut.equals(userModel.getSeller_name())){
                    ToastUtils.show(this,"请输入和之前不同的昵称哦");
                }else{
                    // The signed map holds only seller_id, seller_token and the new seller_name;
                    // the time is in seconds, e.g. 12,345,678 ms gives "12345", and the same time
                    // and sign strings are then passed into the request.
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("seller_id", userModel.getSeller_id());
                    hashMap.put("seller_token", userModel.getSeller_token());
                    hashMap.put("seller_name", nikeNameInPut);
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    String sign = AppSignUtil.getInstate().getAppSign(hashMap,time,"autoParts");
                    BasicRequestOperaction.getInstance().updateSellerInfo(this,this,userModel.getSeller_id(),userModel.getSeller_token(),nikeNameInPut,null,null,null,null,null,null,null,null,time,sign);
                    // The waiting dialog is closed again in onSuccess or onError; the edit dialog
                    // is cancelled right away.
                    showWaittingDialog();
                    mShowDialog.cancel();
                }

                break;
            case R.id.person_message_nickname_clear_btn://昵称清除按钮
                mNickNameInput.setText(null);
                break;
            case R.id.person_message_number_confirm_btn://手机号码确认上传
                // The checks below are separate ifs, not else branches: null shows only this
                // toast, and a non-null value of the wrong length such as "12345" shows only the
                // next one; neither sends anything, because the request block needs exactly 11
                // characters.
                if(phoneNumber == null){
                    ToastUtils.show(this,"手机号码不能为空哦");
                }
                if(phoneNumber != null && phoneNumber.length() != 11){
                    ToastUtils.show(this,"请输入正确的手机号码");
                }
                // An 11-character number equal to the stored mobile is rejected and breaks out
                // before the request block.
                if(phoneNumber != null && phoneNumber.length() == 11 && phoneNumber.equals(userModel.getSeller_mobile())){
                    ToastUtils.show(this,"请输入和之前不同的手机号码哦");
                    break;
                }
                if(phoneNumber != null && phoneNumber.length() == 11){
                    // Same signing as the nickname path, with seller_mobile in place of
                    // seller_name.
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("seller_id", userModel.getSeller_id());
                    hashMap.put("seller_token", userModel.getSeller_token());
                    hashMap.put("seller_mobile", phoneNumber);
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    String sign = AppSignUtil.getInstate().getAppSign(hashMap,time,"autoParts");

                    BasicRequestOperaction.getInstance().updateSellerInfo(this,this,userModel.getSeller_id(),userModel.getSeller_token(),null,phoneNumber,null,null,null,null,null,null,null,time,sign);
                    showWaittingDialog();
                    mShowDialog.cancel();
                }
                break;
            case R.id.person_message_number_clear_btn:
                mNumberInput.setText(null);
                break;
            case R.id.leftLayout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a fresh dialog and reassigns mNumberInput and mConfrimBtnPhone, so onClick
     * always works on the latest dialog's views.
     */
    private void showNumberDialog(){
        Window window = loadDialogLayout(R.layout.activity_person_message_number);
        RelativeLayout mEmptyLayout = (RelativeLayout)window.findViewById(R.id.person_number_empty_layout);
        mNumberInput = (EditText)window.findViewById(R.id.person_message_number_input);
        ImageView mClearTextImage = (ImageView)window.findViewById(R.id.person_message_number_clear_btn);
        mConfrimBtnPhone = (Button)window.findViewById(R.id.person_message_number_confirm_btn);

        // Taps on the layout's empty area cancel the dialog.
        mEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowDialog.cancel();
            }
        });

        mNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps phoneNumber in step with every edit, trimmed; the field persists between
                // dialog openings and is only rewritten when the text changes.
                phoneNumber = mNumberInput.getText().toString().trim();
            }
        });
        // The clear and confirm controls go to the activity's onClick rather than to inner
        // listeners, which is why their ids appear there.
        mClearTextImage.setOnClickListener(this);
        mConfrimBtnPhone.setOnClickListener(this);
    }

    /**
     * Same structure as showNumberDialog, feeding nikeNameInPut and the nickname clear and confirm
     * buttons.
     */
    private void showNickNameDialog(){
        Window window = loadDialogLayout(R.layout.activity_person_message_nickname);
        RelativeLayout mEmptyLayout = (RelativeLayout)window.findViewById(R.id.person_nickname_empty_layout);
        mNickNameInput = (EditText)window.findViewById(R.id.person_message_nickname_input);
        ImageView mClearTextImage = (ImageView)window.findViewById(R.id.person_message_nickname_clear_btn);
        mConfrimBtnNick = (Button)window.findViewById(R.id.person_message_nickname_confirm_btn);

        mEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowDialog.cancel();
            }
        });

        mNickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                nikeNameInPut = mNickNameInput.getText().toString().trim();
            }
        });
        mClearTextImage.setOnClickListener(this);
        mConfrimBtnNick.setOnClickListener(this);
    }

    /**
     * The take-photo path cancels the dialog only once openCamera runs, so the dialog stays open
     * while the permission prompt is shown.
     */
    private void showHeadPortraitDialog() {
        Window window = loadDialogLayout(R.layout.activity_person_message_portrait);
        //获取相应的控件
        Button mDialogExit = (Button) window.findViewById(R.id.person_photo_cancel_btn);
        Button mTakePhoto = (Button) window.findViewById(R.id.person_photo_take_btn);
        Button mFilePhoto = (Button) window.findViewById(R.id.person_photo_local_btn);
        //取消
        mDialogExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowDialog.cancel();
            }
        });
        //拍照
        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCamaraJurisdiction();
            }
        });
        //从照片中选择
        mFilePhoto.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View view) {
                Intent intent;
                // Below KitKat a generic image GET_CONTENT is used, and from KitKat on ACTION_PICK
                // on the external MediaStore images; both return under request code 5, read in
                // onActivityResult.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, 5);
                mShowDialog.cancel();
            }
        });
    }

    /**
     * Opens the camera directly when CAMERA is granted; otherwise asks for it and continues in
     * onRequestPermissionsResult under the same request code.
     */
    private void checkCamaraJurisdiction(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},ConstantUtil.MY_PERMISSIONS_REQUEST_CALL_CAMERA);
        }else{
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the camera request code is handled here; any other code goes to the superclass.
        switch (requestCode) {
            case ConstantUtil.MY_PERMISSIONS_REQUEST_CALL_CAMERA:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }else{
                    Toast.makeText(this,"授权失败",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 拍照方法
     */
    private void openCamera() {
        PackageManager pm = getPackageManager();
        // Either a back or a front camera is enough; the picture is written to shared external
        // storage, so that storage must be mounted.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)|| pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The file name is fixed, so each capture overwrites the previous temp.jpg under
                // AutoPartsBusiness/headImage.
                tempFile = new File(getTempImagePath() + "/temp.jpg");
                photoUri = Uri.fromFile(tempFile);
                // With EXTRA_OUTPUT the camera writes the picture to tempFile, and
                // onActivityResult checks that file rather than the returned intent.
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takeIntent, 4);
            } else {
                ToastUtils.show(this, "内存卡不存在");
            }
        } else {
            ToastUtils.show(this, "相机无法使用");
        }
        // Runs on every branch, including after a failed check, so the avatar dialog always closes
        // here.
        mShowDialog.cancel();
    }


    /**
     * Creates, shows and styles a new dialog and stores it in mShowDialog, which every cancel call
     * in this class then targets.
     */
    private Window loadDialogLayout(int id) {
        mShowDialog = new AlertDialog.Builder(this).create();
        mShowDialog.setCanceledOnTouchOutside(true);
        // show() comes before setContentView because an AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        mShowDialog.show();

        Window window = mShowDialog.getWindow();
        // Clearing these flags lets EditTexts in the dialog take focus and raise the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setContentView(id);//设置弹出框加载的布局
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        //一下为弹出框的设置
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        // Assigning flags replaces all earlier flags with dim-behind alone, and a dimAmount of 0.5
        // darkens the screen behind by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.AnimBottom);

        return window;
    }

    /**
     * The clicked item and the camera's file outlive a recreation while the camera, gallery or
     * crop is open, so the result and onSuccess still find them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("whatClick", whatClick);
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs before onActivityResult when the activity was recreated, so the camera branch sees
        // the restored tempFile.
        whatClick = savedInstanceState.getString("whatClick");
        tempFile = (File) savedInstanceState.getSerializable("tempFile");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is accepted only if it is RESULT_OK and the fixed file exists; the
        // file is then cropped to 300 by 300 and returned under code 103.
        if (requestCode == 4 && resultCode == RESULT_OK && tempFile != null && tempFile.exists()) {
            LogUtils.d(tempFile.getAbsolutePath());
            cropImageUri(Uri.fromFile(tempFile), 300, 300, 103);
        }

        // Gallery results carry the chosen image's Uri in data, which goes to the same crop; a
        // null data is skipped.
        if (requestCode == 5 && null != data) {
//利用相册方式获取图片，并设置图片的URi
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                cropImageUri(selectedImage, 300, 300, 103);
            }
        }

        // Because return-data is requested in cropImageUri, the cropped bitmap arrives in the
        // "data" extra; a null intent shows the SD-card toast.
        if (requestCode == 103) {
//读取图片，并设置显示方式
            if (null != data) {
                final Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                setPhotoMethod(bitmap);
            } else {
                ToastUtils.show(this, "无法获取图片，请检查SD卡是否存在");
            }
        }
    }


    /**
     * Creates the two directory levels one at a time with mkdir, root first, since mkdir does not
     * create missing parents.
     */
    private String getTempImagePath() {
//获取根路径
        String picTempPathRoot = Environment.getExternalStorageDirectory() + "/AutoPartsBusiness";
        File tempRoot = new File(picTempPathRoot);
//判断是否存在根路径，没有创建
        if (!tempRoot.exists()) {
            tempRoot.mkdir();
        }
// 获取路径
        String uploadTempPath = Environment
                .getExternalStorageDirectory()
                + "/AutoPartsBusiness/headImage";
        File uploadTemp = new File(uploadTempPath);
//判断是否存在路径，没有创建
        if (!uploadTemp.exists()) {
            uploadTemp.mkdir();
        }
        return uploadTempPath;
    }

    /**
     * 裁剪图片
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // Square crop: aspectX and aspectY of 1 with outputX and outputY, here always 300 by 300,
        // scaled to fit and returned inline as a bitmap.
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
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 保存并上传头像
     *
     * @param bitmap_bg 图片
     */
    private void setPhotoMethod(Bitmap bitmap_bg) {
        // A null bitmap or a failed save sends nothing; otherwise the waiting dialog opens and the
        // file goes to updateSellerInfo.
        if (null != bitmap_bg) {
            File bitmapFile = saveFile(bitmap_bg);
            if (bitmapFile != null) {
                showWaittingDialog();
                // Only seller_id and seller_token are signed here; the image file is passed
                // separately in the request call.
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("seller_id", userModel.getSeller_id());
                hashMap.put("seller_token", userModel.getSeller_token());
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                String sign = AppSignUtil.getInstate().getAppSign(hashMap,time,"autoParts");
                BasicRequestOperaction.getInstance().updateSellerInfo(this,this,userModel.getSeller_id(),userModel.getSeller_token(),null,null,bitmapFile,null,null,null,null,null,null,time,sign);
            }
        }
    }

    /**
     * 保存图片
     */
    private File saveFile(Bitmap bmp) {
        File file = null;
        // Saves only a bitmap that is not recycled; BitmapUtils picks the path, which is kept in
        // filePath and wrapped in the returned File, null otherwise.
        if (null != bmp && !bmp.isRecycled()) {
            filePath = BitmapUtils.saveBitmapWithJpg(bmp, 80, true);
            file = new File(filePath);
        }
        return file;
    }

    @Override
    public void onSuccess(String method, Object result) {
        // Every reply is cast to LoginResponse and its UserModel is stored in ConfigUtil before
        // the method id is checked.
        dismissWaittingDialog();
        LoginResponse response = (LoginResponse) result ;
        UserModel userModel = response.getData();
        ConfigUtil.getInstate().setUserModel(userModel,true);
        if(StringUtils.isEquals(method, ApiInterfaceTool.API_UpDataSellerInfo.getId())){
            // whatClick selects which single view is refreshed from the returned user; the three
            // tests use the same values onClick assigns.
            if(whatClick.equals("IS_HEADER")){
                BitmapUtils.getInstance().loadCircleImage(this,person_message_hearder,userModel.getSeller_head_pic());
            }
            if(whatClick.equals("IS_NICKNAME")){
                person_message_nickname.setText(userModel.getSeller_name());
            }
            if(whatClick.equals("IS_PHONE")){
                person_message_phonenumber.setText(userModel.getSeller_mobile());
            }
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        dismissWaittingDialog();
        // Only errors from the update call show a toast; the waiting dialog closes for any method.
        if(StringUtils.isEquals(method, ApiInterfaceTool.API_UpDataSellerInfo.getId())){
            ToastUtils.show(this,message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands this activity to ApiAsyncTask.onCancelRequest once it is destroyed, after the
        // superclass teardown.
        ApiAsyncTask.getInstance().onCancelRequest(this);
    }
}
