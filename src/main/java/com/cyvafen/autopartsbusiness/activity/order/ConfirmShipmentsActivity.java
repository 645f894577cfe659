/*
 * Lets a seller confirm shipment of one order: enter a courier name and tracking number, attach
 * photos to each goods item, then submit everything in one signed upload. The order arrives as an
 * intent extra and feeds the list adapter. The adapter's add-image callback records which item is
 * being edited, opens a camera/gallery picker, and onActivityResult shrinks, saves and files the
 * photo under a per-item key in paramsMap. The submit button validates the two text fields, adds
 * signed text parameters to that same map and sends it. The upload callbacks then drive a progress
 * dialog, a waiting dialog, temp-file cleanup and finishing the screen.
 */
package com.cyvafen.autopartsbusiness.activity.order;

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
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.common.ui.CommonSuperActivity;
import com.common.util.LogUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.adapter.ConfirmShipmentsAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiAsyncTask;
import com.cyvafen.autopartsbusiness.asynctask.ApiUpLoadListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.model.OrderGoodsModel;
import com.cyvafen.autopartsbusiness.model.OrderModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener (back button and submit) and as the upload listener passed to
 * BasicRequestOperaction, so the request results and progress come back into this instance.
 */
public class ConfirmShipmentsActivity extends CommonSuperActivity implements ApiUpLoadListener, View.OnClickListener{

    private EditText inputExpressName, inputExpressNumber;
    private Button confirmBtn;
    private ListView listView;
    private ConfirmShipmentsAdapter adapter;
    /**
     * The order being shipped; its goods list is shared with the adapter, so adding files to a
     * goods item's ship image list changes what the adapter shows after notifyDataSetChanged.
     */
    private OrderModel getOrderModel;
    /**
     * Every saved photo file in the order it was added, across all goods items.
     */
    private ArrayList<File> upLoadImageList = new ArrayList<>();
    private Bitmap bm;
    private ProgressBar mProgressBar;
    private AlertDialog mShowDialog;

    /**访问相机，图库所需要*/
    private Uri photoUri;
    /**访问相机所需要*/
    private File tempFile;
    private String filePath;
    /**
     * Upload parameters built up over the screen's life: image files are added one by one as
     * photos are taken, and the text fields and signature are added on submit. Because the map is
     * kept, a second submit overwrites those text keys but keeps every image key already added.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Adapter position of the goods item whose add-image button was last tapped; onActivityResult
     * relies on it being set before the picker opens.
     */
    private int cunrrentImagePosition;
    private String currentGoodsID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_shipments;
    }

    @Override
    protected void initViews() {
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, "确认发货", this);

        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(context, R.color.white));

        inputExpressName = (EditText) findViewById(R.id.confirm_shipments_input_express);
        inputExpressNumber = (EditText) findViewById(R.id.confirm_shipments_input_number);
        confirmBtn = (Button) findViewById(R.id.confirm_shipments_submit);
        listView = (ListView) findViewById(R.id.confirm_shipments_listview);

        // The caller must pass a non-null order under this key; the loop below dereferences it and
        // its goods list straight away.
        getOrderModel = (OrderModel) getIntent().getSerializableExtra("put_orderModel");
        /**给每个商品初始化一个空的图片ArrayList,以备数据完整性*/
        for (OrderGoodsModel goodsModel: getOrderModel.getOrder_goods_list()) {
            // A fresh list per item lets setPhotoMethod add to getShipImage() and take its size
            // without a null check.
            ArrayList<File> tempImageArray = new ArrayList<>();
            goodsModel.setShipImage(tempImageArray);
        }

        adapter = new ConfirmShipmentsAdapter(this, getOrderModel.getOrder_goods_list());
        listView.setAdapter(adapter);

        // Sizes the ListView to the full height of its rows.
        OtherUtil.getInstance(this).setListViewHeightBasedOnChildren(listView);
    }

    @Override
    protected void initEvent() {
        confirmBtn.setOnClickListener(this);

        // The adapter reports taps on an item's add-image control through this listener, which
        // stores the position and goods id and then opens the picker dialog.
        adapter.setAddImageOnClickListener(addImageOnClickListener);
    }

    @Override
    public void onSuccess(String method, Object result) {
        // Only the shipment-confirm call's success is handled; results for any other method id are
        // ignored here.
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_ConfirmShipmentsRequest.getId())){

            if (LogUtils.isDebug) {
                LogUtils.e(result.toString());
            }

            // Closes the waiting dialog opened in requestServerMethod before leaving the screen.
            dismissWaittingDialog();

            ToastUtils.show(this, "发货成功！");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running for this listener so no callback reaches a destroyed
        // activity.
        ApiAsyncTask.getInstance().onCancelRequest(this);
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        dismissWaittingDialog();
        ToastUtils.show(this, message);
    }

    @Override
    public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
        // progress is a fraction, so 0.456 becomes 45 after truncation; only a value of exactly
        // 1.0 reaches 100, since 0.999 truncates to 99.
        int status = (int) (progress * 100);
        if (status > 0){
            mProgressBar.setVisibility(View.VISIBLE);
        }
        mProgressBar.setProgress((int) (progress * 100));

        // On completion the two temp images are removed from the upload folder and the progress
        // dialog, which onUpLoadBefore stored in mShowDialog, is closed.
        if (status == 100){
            ToastUtils.show(this, "上传完成");

            deleteTempAndClip(getTempImagePath() + "/temp.jpg");
            deleteTempAndClip(getTempImagePath() + "/des.jpg");

            mProgressBar.setVisibility(View.GONE);
            mShowDialog.cancel();
        }
    }

    /**刷新相册*/
    private void deleteTempAndClip(String path){
        if (!StringUtils.isEmpty(path)){
            // Asks the media scanner to rescan the path so the gallery stops showing the file,
            // then deletes it; an empty path does nothing.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(path);
            Uri contentUri = Uri.fromFile(f);
            intent.setData(contentUri);
            sendBroadcast(intent);

            f.delete();
        }
    }

    @Override
    public void onUpLoadBefore() {
        if (mShowDialog != null){
            mShowDialog = null;
        }
        // loadDialogLayout creates and shows a new dialog and stores it in mShowDialog, so the
        // picker dialog reference is replaced and onProgress later cancels this progress dialog.
        mProgressBar = (ProgressBar) loadDialogLayout(R.layout.upload_file_progressbar).findViewById(R.id.upload_file_progressBar_show);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leftLayout:
                finish();
                break;
            case R.id.confirm_shipments_submit:
                requestServerMethod();
                break;
        }
    }

    /***
     * 显示选择图片框
     */
    private void showHeadPortraitDialog(){

        Window window;
        window = loadDialogLayout(R.layout.activity_person_message_portrait);


        Button mDialogExit = (Button) window.findViewById(R.id.person_photo_cancel_btn);
        Button mTakePhoto = (Button) window.findViewById(R.id.person_photo_take_btn);
        Button mFilePhoto = (Button) window.findViewById(R.id.person_photo_local_btn);

        mDialogExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowDialog.cancel();
            }
        });

        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = getPackageManager();
                // Either a back or a front camera is enough; without one, only a toast is shown.
                if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                    // The capture goes to a file on external storage, so storage must be mounted
                    // first.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        //通过调用摄像头的方式去获取图片

                        tempFile = new File(getTempImagePath()+"/temp.jpg");
                        // The camera writes the full-size shot to temp.jpg in the upload folder;
                        // request code 4 routes the result to the temp-file branch of
                        // onActivityResult.
                        photoUri = Uri.fromFile(tempFile);
                        //启动系统相机
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), 4);
                    } else {
                        ToastUtils.show(ConfirmShipmentsActivity.this, "内存卡不存在");
                    }
                }else {
                    ToastUtils.show(ConfirmShipmentsActivity.this, "相机无法使用");
                }
                // The picker dialog closes whatever the outcome of the camera checks.
                mShowDialog.cancel();
            }
        });
        mFilePhoto.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                Intent intent;
                // Below KitKat a generic content chooser filtered to images is used; from KitKat
                // on the media store image picker is launched directly. Both come back with
                // request code 5.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, 5);
                mShowDialog.cancel();
            }
        });
    }

    private Window loadDialogLayout(int resoucelayout){
        // Each call makes a new dialog and overwrites mShowDialog, so the field always points at
        // the dialog opened most recently.
        mShowDialog = new AlertDialog.Builder(this).create();
        mShowDialog.setCanceledOnTouchOutside(true);
        mShowDialog.show();
        Window window = mShowDialog.getWindow();
        // The layout is set after show() so it replaces the dialog's own content; it is stretched
        // to full width with wrap-content height and given the bottom slide animation.
        window.setContentView(resoucelayout);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        return window;
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //点击了拍照
        if (requestCode == 4) {
            // The camera result is read from tempFile rather than from the returned intent; the
            // temp file is deleted once its scaled copy has been saved elsewhere.
            if (tempFile != null && tempFile.exists()) {
                setPhotoMethod2(Uri.fromFile(tempFile));
                tempFile.delete();
            }
        }else if (requestCode == 5) {
            // A cancelled gallery pick returns null data, and nothing is added.
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    setPhotoMethod2(selectedImage);
                }
            }
        }else if (requestCode == 103) {
            if (data != null) {
                // Request code 103 expects the image as a bitmap in the "data" extra, the form a
                // crop with return-data set to true hands back.
                Bitmap  bitmap  = data.getParcelableExtra("data");
                setPhotoMethod(bitmap );
            } else {
                ToastUtils.show(context, "无法获取图片，请检查SD卡是否存在");
            }
        }
    }

    /***
     * 获取图片临时存储地址
     * @return
     */
    private String getTempImagePath(){
        // The root and upload folders are created one level at a time with mkdir, which only makes
        // the last directory, so the root must exist before the child.
        String picTempPathRoot = Environment.getExternalStorageDirectory() + "/AutoPartsBusiness";
        File tempRoot = new File(picTempPathRoot);
        if (!tempRoot.exists()) {
            tempRoot.mkdir();
        }
        String uploadTempPath = Environment.getExternalStorageDirectory()+ "/AutoPartsBusiness/upLoadImage";
        File tempRootNext = new File(uploadTempPath);
        if (!tempRootNext.exists()) {
            tempRootNext.mkdir();
        }

        return uploadTempPath;
    }

    /**裁切图片方法实现*/
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode){
        // Requests a square crop (aspect 1:1) at outputX by outputY; with return-data true the
        // result comes back as a bitmap extra rather than a file.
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


    private void setPhotoMethod(Bitmap  bitmap_bg){
        // Unlike setPhotoMethod2, this takes a bitmap already in memory, shrinks and saves it, and
        // files it under the current goods item the same way.
        Bitmap smallBitmap = cQuality(bitmap_bg);
        File file = saveFile(smallBitmap);
        getOrderModel.getOrder_goods_list().get(cunrrentImagePosition).getShipImage().add(file);
        upLoadImageList.add(file);

        // The new image's index is the list size after adding minus one, so images are numbered 0,
        // 1, 2 per item; the third photo of goods id 17 gets the key images_17[2].
        int tempImagePosition = getOrderModel.getOrder_goods_list().get(cunrrentImagePosition).getShipImage().size()-1;
        String key = "images_" + currentGoodsID + "[" +  String.valueOf(tempImagePosition) + "]";

        paramsMap.put(key, file);
        adapter.notifyDataSetChanged();
    }


    /***
     *  第二种方法设置图片
     */
    private Bitmap setPhotoMethod2(Uri imageUri){
        Bitmap smallBitmap = null;
        try {
            // Decodes the full-resolution image at the URI; an IOException skips adding anything
            // and shows a storage toast instead.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            smallBitmap = cQuality(bitmap);
            // The scaled bitmap is written as a separate JPEG file, so deleting the camera's
            // temp.jpg afterwards does not affect what is uploaded.
            File file = saveFile(smallBitmap);
            getOrderModel.getOrder_goods_list().get(cunrrentImagePosition).getShipImage().add(file);
            upLoadImageList.add(file);

            int tempImagePosition = getOrderModel.getOrder_goods_list().get(cunrrentImagePosition).getShipImage().size()-1;
            String key = "images_" + currentGoodsID + "[" +  String.valueOf(tempImagePosition) + "]";

            paramsMap.put(key, file);
            adapter.notifyDataSetChanged();

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(context, "无法获取图片，请检查SD卡是否存在");
        }
        // Returns the scaled bitmap, or null when decoding failed.
        return smallBitmap;
    }

    /***
     * 缩小图片
     * @param bitmap
     * @return
     */
    public static Bitmap cQuality(Bitmap bitmap){
        // Re-encodes at full JPEG quality only so the bytes can be decoded again with sampling
        // options below.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bOut);//把压缩后的数据存放到bOut中
        int length = bOut.toByteArray().length;//查看压缩后图片的质量，大小
        ByteArrayInputStream bInt = new ByteArrayInputStream(bOut.toByteArray());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so a 4000x3000 image decodes to about
        // 2000x1500, a quarter of the pixels.
        options.inSampleSize = 2;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap newBitmap = BitmapFactory.decodeStream(bInt, null, options);
        /***
         * 上面的options属性是缩小图片，减少内存，防止报内存溢出异常
         *
         * ***/
        WeakReference<Bitmap> tempBitmapWeak = new WeakReference<Bitmap>(newBitmap);
        // If the re-decode fails, the original full-size bitmap is returned unchanged.
        return newBitmap!=null?newBitmap:bitmap;
    }


    private File saveFile(Bitmap bmp) {
        File file = null;
        // Returns null when the bitmap is missing or already recycled; otherwise BitmapUtils
        // writes a JPEG at quality 40 and the returned path is remembered in filePath.
        if(bmp != null && !bmp.isRecycled()) {

            filePath = BitmapUtils.saveBitmapWithJpg(bmp,40,true);
            file = new File(filePath);
            long fileSize = file.length();
        }
        return file;
    }


    /**
     * 设置为圆形图片
     * @param bitmap_bg
     */
    private void updateCircleImage(Bitmap bitmap_bg) {
        // Builds a same-sized transparent ARGB bitmap in bm, draws a filled oval, then draws the
        // source with SRC_IN so only pixels inside the oval survive; a square source gives a
        // circle.
        bm = Bitmap.createBitmap(bitmap_bg.getWidth(), bitmap_bg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GREEN);
        canvas.drawOval(new RectF(0, 0, bitmap_bg.getWidth(), bitmap_bg.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap_bg, 0, 0, paint);
    }

    private void requestServerMethod(){
        // The tracking number is checked before the courier name, so with both empty only the
        // tracking-number toast is shown.
        if (StringUtils.isEmpty(inputExpressNumber.getText().toString())){
            ToastUtils.show(this, "订单号不能为空奥！");
        }else if (StringUtils.isEmpty(inputExpressName.getText().toString())){
            ToastUtils.show(this, "快递公司不能为空奥！");
        }else {

            UserModel userModel = ConfigUtil.getInstate().getUserModel();
            /**
             * 先对其他参数进行签名
             */
            HashMap<String, Object> hashMap = new HashMap<>();
            // Only non-empty values go into the map that is signed, while paramsMap below receives
            // every field as read, even an empty one.
            if (!TextUtils.isEmpty(userModel.getSeller_id())) {
                hashMap.put("seller_id", userModel.getSeller_id());
            }
            if (!TextUtils.isEmpty(userModel.getSeller_token())) {
                hashMap.put("seller_token", userModel.getSeller_token());
            }
            if (!TextUtils.isEmpty(getOrderModel.getOrder_sn())) {
                hashMap.put("order_sn", getOrderModel.getOrder_sn());
            }
            if (!TextUtils.isEmpty(inputExpressName.getText().toString())) {
                hashMap.put("delivery_company", inputExpressName.getText().toString());
            }
            if (!TextUtils.isEmpty(inputExpressNumber.getText().toString())) {
                hashMap.put("delivery_sn", inputExpressNumber.getText().toString());
            }
            // The timestamp is in whole seconds and is both signed and sent as "time", so the
            // server can rebuild the signature from the same values.
            String nowTime = String.valueOf((System.currentTimeMillis()/1000));
            // The signature covers the text fields only; the image files added earlier to
            // paramsMap are not part of the signed map.
            String sign = AppSignUtil.getInstate().getAppSign(hashMap, nowTime, "autoParts");
            paramsMap.put("seller_id", userModel.getSeller_id());
            paramsMap.put("seller_token", userModel.getSeller_token());
            paramsMap.put("order_sn", getOrderModel.getOrder_sn());
            paramsMap.put("delivery_company", inputExpressName.getText().toString());
            paramsMap.put("delivery_sn", inputExpressNumber.getText().toString());
            paramsMap.put("time", nowTime);
            paramsMap.put("sign", sign);

            // Sends the images and text fields in one request with this activity as both context
            // and listener; the waiting dialog is shown after the request is started.
            BasicRequestOperaction.getInstance().comfirmShipmentsMethod(this, this, paramsMap);
            showWaittingDialog();
        }
    }

    private ConfirmShipmentsAdapter.AddImageOnClickListener addImageOnClickListener = new ConfirmShipmentsAdapter.AddImageOnClickListener() {

        @Override
        public void getAddImage(int position, String goods_id) {
            // Stores which item and goods id the next photo belongs to before the picker opens;
            // onActivityResult reads both when the image returns.
            cunrrentImagePosition = position;
            currentGoodsID = goods_id;
            showHeadPortraitDialog();
        }
    };

}
