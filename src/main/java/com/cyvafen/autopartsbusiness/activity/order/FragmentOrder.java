/*
 * Builds the order list screen: five child fragments (all, waiting to ship, shipped, complete,
 * after-sale) sit in a ViewPager under five CustomerOrderTitle headers. Tapping a header or
 * swiping selects a page, checks its header, clears that tab's red dot and saves the cleared flag
 * in the shared OrderNewsModel through ConfigUtil. A broadcast receiver, registered in initViews
 * and unregistered in onDestroy, re-reads that model and turns dots back on. A red underline one
 * fifth of the screen wide follows the pager while it scrolls. A caller can set indexPager so the
 * next lazyLoad jumps to that page.
 */
package com.cyvafen.autopartsbusiness.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.CommonSuperFragment;
import com.common.util.DisplayUtil;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.method.BroadcastAPI;
import com.cyvafen.autopartsbusiness.model.OrderNewsModel;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.widght.CustomerOrderTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表页面
 */
public class FragmentOrder extends CommonSuperFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    //间红线
    private ImageView img_line;
    /**
     * Width of one tab: screen width divided by five with integer division, for example 1080 / 5 =
     * 216 pixels.
     */
    private int mScreen1_5;

    private FrameLayout closeRemindLayout;
    private ImageView closeRemindImage;

    private TextView middleTitle;
    private int select_color;
    private int unselect_color;
    /**
     * Per-tab new-message flags; replaced by a fresh copy in setViewMessageShow, cleared on
     * selection and then saved back.
     */
    private OrderNewsModel orderNewsModel;

    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mDatas;
    //需要切换到指定页面
    public int indexPager=-1;
    private AllOrderFragment allOrderFragment;
    private WaitShipmentsFragment waitShipmentsFragment;
    private AlreadyShipmentsFragment alreadyShipmentsFragment;
    private AlreadyCompleteFragment alreadyCompleteFragment;
    private AfterSaleFragment afterSaleFragment;

    private CustomerOrderTitle linear_order_all = null;
    private CustomerOrderTitle linear_order_not_shipments = null;
    private CustomerOrderTitle linear_order_already_shipments = null;
    private CustomerOrderTitle linear_order_already_complete = null;
    private CustomerOrderTitle linear_order_after_sale = null;
    /**
     * Page width plus page margin, recomputed on every scroll callback and used to turn scroll
     * pixels into an underline offset.
     */
    private Integer viewPagerW =0;
    /**
     * 广播接收者
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //设置红点
            setViewMessageShow();
        }
    };
    @Override
    public int getLayoutContId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        img_line = (ImageView)view.findViewById(R.id.img_line);
        mScreen1_5 = DisplayUtil.getScreenWidth(getActivity()) / 5;
        ViewGroup.LayoutParams lp = img_line.getLayoutParams();
        // The underline is sized to exactly one tab so that its left margin can step in multiples
        // of mScreen1_5.
        lp.width = mScreen1_5;
        img_line.setLayoutParams(lp);

        select_color= ContextCompat.getColor(getActivity(),R.color.red);
        unselect_color=ContextCompat.getColor(getActivity(),R.color.black);

        middleTitle= (TextView) view.findViewById(R.id.btn_middle);
        //红点关闭
        closeRemindImage= (ImageView) view.findViewById(R.id.order_close_remind_image);
        closeRemindLayout= (FrameLayout) view.findViewById(R.id.order_close_remind_layout);

        linear_order_all = (CustomerOrderTitle)view.findViewById(R.id.linear_order_all);
        linear_order_not_shipments = (CustomerOrderTitle)view.findViewById(R.id.linear_order_not_shipments);
        linear_order_already_shipments = (CustomerOrderTitle)view.findViewById(R.id.linear_order_already_shipments);
        linear_order_already_complete = (CustomerOrderTitle)view.findViewById(R.id.linear_order_already_complete);
        linear_order_after_sale = (CustomerOrderTitle)view.findViewById(R.id.linear_order_after_sale);

        linear_order_all.setTitleMethod("全部");
        linear_order_not_shipments.setTitleMethod("待发货");
        linear_order_already_shipments.setTitleMethod("已发货");
        linear_order_already_complete.setTitleMethod("已完成");
        linear_order_after_sale.setTitleMethod("售后");

        //标题
        middleTitle.setText(OtherUtil.getStringContext(getActivity(),R.string.order_my_order_string));
        middleTitle.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));

        //注册广播
        BroadcastAPI.getInstance().onOrderNewMessage(receiver);
        orderNewsModel=ConfigUtil.getInstate().getNewsModel();
    }

    @Override
    protected void initEvent() {
        closeRemindImage.setOnClickListener(this);
        // Each header listener carries its page index, in the same 0 to 4 order as the fragments
        // added in initFragment.
        linear_order_all.setOnClickListener(new MyOnClickListenser(0));
        linear_order_not_shipments.setOnClickListener(new MyOnClickListenser(1));
        linear_order_already_shipments.setOnClickListener(new MyOnClickListenser(2));
        linear_order_already_complete.setOnClickListener(new MyOnClickListenser(3));
        linear_order_after_sale.setOnClickListener(new MyOnClickListenser(4));

        // The pager is looked up here because initFragment, called next, sets its adapter and
        // current item.
        mViewPager = (ViewPager) view.findViewById(R.id.activity_order_Viewpager);
        mDatas = new ArrayList<Fragment>();
        initFragment();
        // The listener is attached after initFragment, so the first page selection there is not
        // reported here and is handled by a direct call instead.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Dots are refreshed before the jump, so the jump's page selection can then clear the dot
        // of the target tab.
        setViewMessageShow();
        if(indexPager>-1){
            mViewPager.setCurrentItem(indexPager);
            indexPager=-1;
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.order_close_remind_image://关闭红点
                closeRemindLayout.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Despite its name, it only unchecks all five headers; the caller then checks the one that is
     * selected.
     */
    private void resetTextColor() {
        linear_order_all.setViewCheck(false);
        linear_order_not_shipments.setViewCheck(false);
        linear_order_already_shipments.setViewCheck(false);
        linear_order_already_complete.setViewCheck(false);
        linear_order_after_sale.setViewCheck(false);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        viewPagerW = mViewPager.getWidth() + mViewPager.getPageMargin();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_line.getLayoutParams();
        // The double cast keeps the fraction from truncating to 0. With a width of 1080, position
        // 1 and 540 offset pixels: 216 * 1 + 540 / 1080 * 216 = 216 + 108 = 324.
        lp.leftMargin = (int) (mScreen1_5 * position + (double)positionOffsetPixels / viewPagerW * mScreen1_5);
        img_line.setLayoutParams(lp);
    }
    @Override
    public void onPageSelected(int position) {
      onSelectedPageWithIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }
    /**
     * 选中指定页面的标题并清除其红点
     * @param index 页面下标
     */
    private void onSelectedPageWithIndex(int index){
        // Index 0 has no dot flag, so only its header is checked; indices outside 0 to 4 leave
        // every header unchecked.
        resetTextColor();
        switch (index) {
            case 0:
                linear_order_all.setViewCheck(true);
                break;
            case 1:
                linear_order_not_shipments.setViewCheck(true);
                linear_order_not_shipments.setShowNewMessage(false);
                orderNewsModel.setWaitShipment(false);
                break;
            case 2:
                linear_order_already_shipments.setViewCheck(true);
                linear_order_already_shipments.setShowNewMessage(false);
                orderNewsModel.setAlreadyShipment(false);
                break;
            case 3:
                linear_order_already_complete.setViewCheck(true);
                linear_order_already_complete.setShowNewMessage(false);
                orderNewsModel.setAlreadyComplete(false);
                break;
            case 4:
                linear_order_after_sale.setViewCheck(true);
                linear_order_after_sale.setShowNewMessage(false);
                orderNewsModel.setAfterSale(false);
                break;
        }
        //存储最新的数据
        ConfigUtil.getInstate().setOrderNewsModel(orderNewsModel,true);
    }
    private void initFragment() {
        allOrderFragment=new AllOrderFragment();
        waitShipmentsFragment=new WaitShipmentsFragment();
        alreadyShipmentsFragment=new AlreadyShipmentsFragment();
        alreadyCompleteFragment=new AlreadyCompleteFragment();
        afterSaleFragment=new AfterSaleFragment();
        // The order added here defines the page indices that the header listeners and
        // onSelectedPageWithIndex rely on.
        mDatas.add(allOrderFragment);
        mDatas.add(waitShipmentsFragment);
        mDatas.add(alreadyShipmentsFragment);
        mDatas.add(alreadyCompleteFragment);
        mDatas.add(afterSaleFragment);
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mDatas.get(position);
            }

            @Override
            public int getCount() {
                return mDatas == null ? 0 : mDatas.size();
            }
        };
        mViewPager.setAdapter(mAdapter);
        // With five pages the limit is 4, so every page stays alive off-screen.
        mViewPager.setOffscreenPageLimit(mDatas.size() > 1 ? mDatas.size()-1 : 0);
        mViewPager.setCurrentItem(0);
        // Called directly because the page-change listener is not attached yet, so page 0 starts
        // checked and the model is saved once.
        onSelectedPageWithIndex(mViewPager.getCurrentItem());
    }

    /**
     * 设置标题数据红点 and 显示
     */
    private void setViewMessageShow(){
        // Each flag can only switch a dot on; a tab whose flag is false keeps whatever dot state
        // it already shows.
        orderNewsModel=ConfigUtil.getInstate().getNewsModel();
        if(orderNewsModel.isWaitShipment()){
            linear_order_not_shipments.setShowNewMessage(true);
        }
        if(orderNewsModel.isAlreadyShipment()){
            linear_order_already_shipments.setShowNewMessage(true);
        }
        if(orderNewsModel.isAlreadyComplete()){
            linear_order_already_complete.setShowNewMessage(true);
        }
        if(orderNewsModel.isAfterSale()){
            linear_order_after_sale.setShowNewMessage(true);
        }
    }
    /**
     * 解除广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastAPI.getInstance().unRegisterReceiver(receiver);
    }
    /**
     * Header tap handler: the view id decides which header to check and which flag to clear, and
     * the constructor index decides which page to show.
     */
    public class MyOnClickListenser implements View.OnClickListener{
        private int index=0;
        public MyOnClickListenser(int i){
            index=i;
        }
        @Override
        public void onClick(View v) {
            resetTextColor();
            switch (v.getId()) {
                case R.id.linear_order_all:
                    linear_order_all.setViewCheck(true);
                    break;
                case R.id.linear_order_not_shipments:
                    linear_order_not_shipments.setViewCheck(true);
                    linear_order_not_shipments.setShowNewMessage(false);
                    orderNewsModel.setWaitShipment(false);
                    break;
                case R.id.linear_order_already_shipments:
                    linear_order_already_shipments.setViewCheck(true);
                    linear_order_already_shipments.setShowNewMessage(false);
                    orderNewsModel.setAlreadyShipment(false);
                    break;
                case R.id.linear_order_already_complete:
                    linear_order_already_complete.setViewCheck(true);
                    linear_order_already_complete.setShowNewMessage(false);
                    orderNewsModel.setAlreadyComplete(false);
                    break;
                case R.id.linear_order_after_sale:
                    linear_order_after_sale.setViewCheck(true);
                    linear_order_after_sale.setShowNewMessage(false);
                    orderNewsModel.setAfterSale(false);
                    break;
            }
            //存储最新的数据
            ConfigUtil.getInstate().setOrderNewsModel(orderNewsModel,true);
            mViewPager.setCurrentItem(index);
        }
    }
}
