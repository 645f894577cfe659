/*
 * A popup with two lists: categories on the left and their second-level entries on the right, both
 * held in lists that the adapters share. setGroupData fills the category list, adds a header row
 * once and shows the first category's entries. Building the popup makes the host activity's window
 * half transparent, and dismiss makes it opaque again.
 */
package com.cyvafen.autopartsbusiness.widght;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.util.DisplayUtil;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.adapter.PartsDetailAdapter;
import com.cyvafen.autopartsbusiness.adapter.PartsGroupAdapter;
import com.cyvafen.autopartsbusiness.model.GoodsCategoryModel;
import com.cyvafen.autopartsbusiness.model.GoodsSecondLevelCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class PublishSelectPartsPop extends PopupWindow
{
    private View mRootView;
    /**
     * This has to be an Activity because backgroundAlpha changes its window.
     */
    private Activity context;
    private PartsGroupAdapter groupAdapter;
    private PartsDetailAdapter detailAdapter;
    private ListView detailList;
    private ListView groupList;
    /**
     * The adapters hold these list objects themselves, so the code changes them in place and calls
     * notifyDataSetChanged rather than assigning new lists.
     */
    private List<GoodsCategoryModel> groupArray;
    private List<GoodsSecondLevelCategoryModel> childArray;
    private View headView;

    public PublishSelectPartsPop(Activity context)
    {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 设置分类数据
     */
    public void setGroupData(List<GoodsCategoryModel> entities)
    {
        // The old categories are cleared only when the new list has items. An empty list therefore
        // leaves the previous content on screen, since nothing is added and the block below is
        // skipped.
        if (entities != null && entities.size() > 0)
            groupArray.clear();
        groupArray.addAll(entities);
        groupAdapter.notifyDataSetChanged();

        if (entities.size() > 0)
        {
            childArray.clear();
            // The header is added once; a later call only replaces the data.
            if (groupList.getHeaderViewsCount() == 0)
                groupList.addHeaderView(headView);
            // The entries shown belong to the first category, which matches setSelectItem(0) in
            // initView. For categories [A, B] the right list shows A's getKey() items.
            childArray.addAll(groupArray.get(0).getKey());
            detailAdapter.notifyDataSetChanged();
        }
    }

    public PartsGroupAdapter getGroupAdapter()
    {
        return groupAdapter;
    }

    public ListView getGroupList()
    {
        return groupList;
    }

    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.select_parts_popup, null, false);
        setContentView(mRootView);
        int height = 0;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics dm = new DisplayMetrics();
        // Screens taller than 800 pixels get a 400dp popup and others get 300dp; only the height
        // depends on this.
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (screenHeight > 800)
        {
            height = DisplayUtil.dip2px(context, 400);
        }
        else
        {
            height = DisplayUtil.dip2px(context, 300);
        }
        setHeight(height);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // The dimming starts when the popup is built, not when it is shown, so creating the popup
        // changes the activity's alpha.
        backgroundAlpha(context, 0.5f);

        groupArray = new ArrayList<>();
        childArray = new ArrayList<>();

        groupList = (ListView) mRootView.findViewById(R.id.groupList);
        // Inflated once, so setGroupData adds the same header view and adds it only one time.
        headView = View.inflate(context, R.layout.head_parts_select_unlimit, null);
        groupAdapter = new PartsGroupAdapter(context, groupArray);
        groupAdapter.setSelectItem(0);
        // Single-choice mode lets the group list keep one checked row.
        groupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        groupList.setAdapter(groupAdapter);
        groupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        detailList = (ListView) mRootView.findViewById(R.id.detailList);
        detailAdapter = new PartsDetailAdapter(context, childArray);
        detailList.setAdapter(detailAdapter);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // Restores full opacity, undoing the 0.5 set when the popup was built.
        backgroundAlpha(context, 1.0f);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha)
    {
        // The window's layout params are changed and then pushed back with setAttributes, which is
        // what applies the new alpha; values run from 0.0 to 1.0.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
