/*
 * Inflates the share layout into a popup that spans the screen width and is as tall as its
 * content, routes the three share entries to one caller listener, and gives cancel its own handler
 * that dismisses the popup.
 */
package com.cyvafen.autopartsbusiness.widght;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyvafen.autopartsbusiness.R;

/**
 * 分享弹窗：朋友圈、微信好友、QQ三个入口的点击交给调用者的监听处理，取消按钮关闭弹窗
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.h6_share_popup, null, false);
        // One listener serves all three entries, so it has to tell them apart by view id.
        mMenuView.findViewById(R.id.more_circlefriends).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.more_weixin).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.more_qq).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.h6_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background, together with setOutsideTouchable, lets a touch outside
        // the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
