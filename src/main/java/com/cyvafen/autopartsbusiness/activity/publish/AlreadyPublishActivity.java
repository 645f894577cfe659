/*
 * Shows a seller's published goods on two pages: in-sale goods and in-stock goods. A ViewPager
 * holds the two pages. The tab headers and swipes both change the page, and an underline image
 * follows the scroll position pixel by pixel. The top-right button does not open a page here.
 * Instead it calls FragmentPublish.isInSale(), stores 2 under "ToSwitchPublishTab" and asks
 * ActivitysManager to close every activity except the root.
 */
package com.cyvafen.autopartsbusiness.activity.publish;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.ui.CommonSuperActivity;
import com.common.util.ActivitysManager;
import com.common.util.DisplayUtil;
import com.common.util.PreferencesUtils;
import com.cyvafen.autopartsbusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 已发布
 */

public class AlreadyPublishActivity extends CommonSuperActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private LinearLayout ll_tab;
    private ImageView img_line_already_publish;
    private int mIndicatorWidth;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private InSaleFragment inSaleFragment;
    private InStokeFragment inStokeFragment;
    private List<Fragment> mDatas;

    private LinearLayout left_layout, right_layout;
    private LinearLayout linear_in_sale = null;
    private LinearLayout linear_in_stoke = null;

    private Integer viewPagerW=0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_already_publish;
    }

    @Override
    protected void initViews() {
        // The default title bar is hidden. The layout supplies its own back and new-publish
        // buttons, which are wired up in initEvent.
        hideTitleView();
        left_layout = (LinearLayout) findViewById(R.id.activity_already_publish_top_left_layout);
        right_layout = (LinearLayout) findViewById(R.id.activity_already_publish_top_right_layout);
        linear_in_sale = (LinearLayout) findViewById(R.id.linear_in_sale);
        linear_in_stoke = (LinearLayout) findViewById(R.id.linear_in_stoke);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        img_line_already_publish = (ImageView) findViewById(R.id.img_line_already_publish);
        //得到控件的宽度
        mIndicatorWidth = DisplayUtil.dip2px(this, 90f);
        ViewGroup.LayoutParams lp = img_line_already_publish.getLayoutParams();
        lp.width = mIndicatorWidth;
        img_line_already_publish.setLayoutParams(lp);

        mViewPager = (ViewPager) findViewById(R.id.activity_already_publish_Viewpager);
        mDatas = new ArrayList<>();
        initFragment();
    }

    private void initFragment() {
        inSaleFragment = new InSaleFragment();
        inStokeFragment = new InStokeFragment();
        mDatas.add(inSaleFragment);
        mDatas.add(inStokeFragment);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mDatas.get(position);
            }

            @Override
            public int getCount() {
                // A null list would give a count of 0, which would mean no pages.
                return mDatas == null ? 0 : mDatas.size();
            }
        };
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        left_layout.setOnClickListener(this);
        right_layout.setOnClickListener(this);
        linear_in_sale.setOnClickListener(this);
        linear_in_stoke.setOnClickListener(this);
        // Setting this listener is what drives onPageScrolled, and that callback is the only thing
        // that moves the indicator.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_already_publish_top_left_layout://返回
                finish();
                break;
            case R.id.activity_already_publish_top_right_layout://新增发布
                FragmentPublish.isInSale();
                PreferencesUtils.put(this, "ToSwitchPublishTab", 2);
                // The preference is written before the activities are closed, so it is already
                // stored when the next screen reads it.
                ActivitysManager.getInstance().closeAllExceptRoot(this.getClass());
                break;
            case R.id.linear_in_sale://在售
                mViewPager.setCurrentItem(0);
                break;
            case R.id.linear_in_stoke://库存
                mViewPager.setCurrentItem(1);
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //得到view的宽度
        viewPagerW = mViewPager.getWidth() + mViewPager.getPageMargin();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_line_already_publish.getLayoutParams();
        //设置滑动的距离
        params.leftMargin = (int) ((mIndicatorWidth * position) + ((double) positionOffsetPixels / (double) viewPagerW.intValue() * mIndicatorWidth));
        img_line_already_publish.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
