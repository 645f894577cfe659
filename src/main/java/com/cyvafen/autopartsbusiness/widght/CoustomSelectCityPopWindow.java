/*
 * Builds a full-width popup, as tall as its content, from the select_city_popup layout and keeps
 * references to its two province text views, its current-city text view and its HotCityGridView.
 * The window takes touches, closes on taps outside it and takes focus.
 */
package com.cyvafen.autopartsbusiness.widght;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;

/**
 * 选择市县窗体
 */
public class CoustomSelectCityPopWindow extends PopupWindow {

    private Context context;
    private TextView select_province, province, select_this_city;
    private HotCityGridView gv_select_city;
    public CoustomSelectCityPopWindow(Context context){
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root with attachToRoot false inflates a standalone view tree, which
        // setContentView then hands to the popup.
        View layout = inflater.inflate(R.layout.select_city_popup, null, false);
        select_province = (TextView) layout.findViewById(R.id.select_province);
        province = (TextView) layout.findViewById(R.id.province);
        select_this_city = (TextView) layout.findViewById(R.id.select_this_city);
        gv_select_city = (HotCityGridView) layout.findViewById(R.id.gv_select_city);
        //设置弹出窗体的View
        this.setContentView(layout);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
    }
}
