/*
 * A popup with a category list and a list of second-level entries. The category to show is fixed
 * at construction by an index, which selects the row in the group adapter and picks which
 * category's entries fill the detail list. setGroupData fills both lists and gives each one a
 * header row on its first call. backgroundAlpha is public so that a caller can dim and restore the
 * host activity.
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

public class SelectPartsPopWindow extends PopupWindow
{

    private View mRootView;
    private Context context;
    private PartsGroupAdapter groupAdapter;
    private PartsDetailAdapter detailAdapter;
    private ListView detailList;
    private ListView groupList;
    private List<GoodsCategoryModel> groupArray;
    private List<GoodsSecondLevelCategoryModel> childArray;
    private View headView;
    /**
     * This must be less than the number of categories passed to setGroupData, because it indexes
     * groupArray directly.
     */
    private int indext;

    public SelectPartsPopWindow(Context context, int index)
    {
        super(context);
        this.context = context;
        // Set before initView, which passes it to setSelectItem.
        this.indext = index;
        initView();
    }

    /**
     * 设置分类数据
     */
    public void setGroupData(List<GoodsCategoryModel> entities)
    {
        // Existing categories are cleared only when new items arrive. An empty list leaves the old
        // content, and the header and detail steps below are skipped.
        if (entities != null && entities.size() > 0)
            groupArray.clear();
        groupArray.addAll(entities);
        groupAdapter.notifyDataSetChanged();

        if (entities.size() > 0)
        {
            // The headers are added once, and each list gets its own view: a view has only one
            // parent.
            if (groupList.getHeaderViewsCount() == 0)
            {
                groupList.addHeaderView(headView);
                detailList.addHeaderView(View.inflate(context, R.layout.head_parts_select_unlimit, null));
            }
            childArray.clear();
            // Shows the entries of the category chosen at construction. With index 2 and five
            // categories, the right list gets the third category's getKey() items.
            childArray.addAll(groupArray.get(indext).getKey());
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
        DisplayMetrics dm = new DisplayMetrics();
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is 480dp on screens taller than 800 pixels and 400dp otherwise.
        if (screenHeight > 800)
        {
            height = DisplayUtil.dip2px(context, 480);
        }
        else
        {
            height = DisplayUtil.dip2px(context, 400);
        }
        setHeight(height);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // The adapters below share these lists, so they are only ever changed in place.
        groupArray = new ArrayList<>();
        childArray = new ArrayList<>();

        headView = View.inflate(context, R.layout.head_parts_select_unlimit, null);
        groupList = (ListView) mRootView.findViewById(R.id.groupList);
        groupAdapter = new PartsGroupAdapter(context, groupArray);
        // The selection index is set before any data arrives, so it applies once setGroupData
        // fills the list.
        groupAdapter.setSelectItem(indext);
        groupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        groupList.setAdapter(groupAdapter);

        detailList = (ListView) mRootView.findViewById(R.id.detailList);
        detailAdapter = new PartsDetailAdapter(context, childArray);
        detailList.setAdapter(detailAdapter);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha)
    {
        // Changes the window's alpha, from 0.0 to 1.0, and writes the params back with
        // setAttributes so the change takes effect.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
