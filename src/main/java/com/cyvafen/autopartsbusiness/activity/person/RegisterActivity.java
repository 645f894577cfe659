/*
 * Hosts the company and personal registration forms as two fragments in a pager that cannot be
 * swiped. The segment control at the top is the only way to switch forms: its tab index is passed
 * straight to the pager as the page index. The top bar's back button finishes the activity.
 */
package com.cyvafen.autopartsbusiness.activity.person;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.common.ui.CommonSuperActivity;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.util.ViewUtil;
import com.cyvafen.autopartsbusiness.widght.DistributionSegment;
import com.cyvafen.autopartsbusiness.widght.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 商家注册
 */

public class RegisterActivity extends CommonSuperActivity implements View.OnClickListener, DistributionSegment.onSegmentViewClickListener {
    private DistributionSegment segment_view;

    private NoScrollViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    //装载fragment
    private CompanyRegisterFragment companyFragment;
    private PersonRegisterFragment personFragment;
    private List<Fragment> mDatas;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        // Passing this as the top bar's listener is what routes the back button's leftLayout click
        // to onClick.
        getTopBarView().setTopBarToStatus(R.mipmap.icon_back, -1, "返回", null, "注册", this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(this, R.color.white));
        segment_view = (DistributionSegment) findViewById(R.id.segment_view);
        segment_view.setSegmentText("公司注册", 0);
        segment_view.setSegmentText("个人注册", 1);

        mViewPager = (NoScrollViewPager) findViewById(R.id.activity_register_Viewpager);
        // The list must exist before initFragment adds to it. Its order fixes the page indices:
        // company is 0 and person is 1.
        mDatas = new ArrayList<>();
        initFragment();
    }

    private void initFragment() {
        companyFragment = new CompanyRegisterFragment();
        personFragment = new PersonRegisterFragment();
        mDatas.add(companyFragment);
        mDatas.add(personFragment);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mDatas.get(position);
            }

            @Override
            public int getCount() {
                // If the list were null the count would be 0, so the pager would show no pages
                // instead of throwing.
                return mDatas == null ? 0 : mDatas.size();
            }
        };
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        segment_view.setOnSegmentViewClickListener(this);
        // With scrolling turned off, the pager changes page only through setCurrentItem from a
        // segment tap.
        mViewPager.setNoScroll(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftLayout:
                finish();
                break;
        }
    }

    @Override
    public void onSegmentViewClick(View v, int position) {
        // Segment index equals pager index. Any position other than 0 or 1 is ignored and leaves
        // the current page as it is.
        switch (position) {
            case 0:
                mViewPager.setCurrentItem(0);
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                break;
        }
    }


}
