/*
 * A full-screen image viewer. initViews hides the title bar and loads the URL from the extra into
 * bigImage, and initEvent registers this activity as that view's click listener. A tap on the
 * image therefore closes the screen.
 */
package com.cyvafen.autopartsbusiness.activity.message.util;

import android.view.View;
import android.widget.ImageView;

import com.common.ui.CommonSuperActivity;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;

/**
 * 查看大图: the image whose URL comes in the "BIGIMAGE" extra, full screen; a tap closes it.
 */
public class ShowBigImageActivity extends CommonSuperActivity implements View.OnClickListener {

    private ImageView bigImage;

    @Override
    protected int getLayoutId() {
        return R.layout.h7_activity_show_big_image;
    }

    @Override
    protected void initViews() {
        hideTitleView();
        bigImage = (ImageView) findViewById(R.id.h7_big_image);
        BitmapUtils.getInstance().loadImage(context, bigImage, getIntent().getStringExtra("BIGIMAGE"));
    }

    @Override
    protected void initEvent() {
        bigImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // bigImage is the only view registered with this listener, so no id check is needed.
        finish();
    }
}
