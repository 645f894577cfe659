/*
 * Hosts five tab fragments (message, search, publish, order, person) behind a bottom radio group,
 * with FragmentTabAdapter swapping them into the tab_content container. On recreation it reuses
 * fragments the FragmentManager restored under tags "0" to "4", so the list keeps one instance per
 * tab. Every tab change clears all tab flags, icons and text colors in ConfigUtil and on the
 * buttons, then highlights only the checked tab and records it in currPageid, which onResume
 * selects again. A broadcast receiver keeps the unread badge on the message tab current, and the
 * message and person fragments can switch to the order tab. initEvent uses the adapter and
 * fragments that initViews creates, so initViews must run first.
 */
package com.cyvafen.autopartsbusiness.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.ui.CommonSuperActivity;
import com.common.util.PreferencesUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.activity.message.FragmentMessage;
import com.cyvafen.autopartsbusiness.activity.message.util.ChattingTool;
import com.cyvafen.autopartsbusiness.activity.order.FragmentOrder;
import com.cyvafen.autopartsbusiness.activity.person.FragmentPerson;
import com.cyvafen.autopartsbusiness.activity.publish.FragmentPublish;
import com.cyvafen.autopartsbusiness.activity.search.FragmentSearch;
import com.cyvafen.autopartsbusiness.adapter.FragmentTabAdapter;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.method.BroadcastAPI;
import com.cyvafen.autopartsbusiness.service.PushSDKHelper;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.UpdateManager;
import com.cyvafen.autopartsbusiness.util.ViewUtil;
import com.cyvafen.autopartsbusiness.widght.TabRadioGroup;

import java.util.ArrayList;

/**
 * 底部RadioGroup，外加一个FrameLayout 管理Fragment版<br>
 */

public class TabHomePage extends CommonSuperActivity implements FragmentPerson.OnClickOrderListener {
    private TabRadioGroup rg_home_bootom;
    private FragmentTabAdapter tabAdapter;
    private RadioButton rb_message;
    private RadioButton rb_search;
    private RadioButton rb_publish;
    private RadioButton rb_order;
    private RadioButton rb_person;
    private TextView tv_rb_message_count;
    private ArrayList<Fragment> fragments;
    private FragmentManager fManager;


    /**
     * Radio button id of the tab to show. onResume selects it again, and each tab change
     * overwrites it.
     */
    private int currPageid = 0;
    private Bundle savedInstanceState;
    private FragmentMessage fragmentMessage;
    private FragmentSearch fragmentSearch;
    private FragmentPublish fragmentPublish;
    private FragmentOrder fragmentOrder;
    private FragmentPerson fragmentPerson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_home_page;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    protected void initViews() {
        hideTitleView();
        currPageid = R.id.rb_message;
        fragments = new ArrayList<Fragment>();
        //开放出底部Tab页控制
        rg_home_bootom = (TabRadioGroup) findViewById(R.id.rg_home_bootom);
        rb_message = (RadioButton) findViewById(R.id.rb_message);
        rb_search = (RadioButton) findViewById(R.id.rb_search);
        rb_publish = (RadioButton) findViewById(R.id.rb_publish);
        rb_order = (RadioButton) findViewById(R.id.rb_order);
        rb_person = (RadioButton) findViewById(R.id.rb_person);
        tv_rb_message_count = (TextView) findViewById(R.id.tv_rb_message_count);
        fManager = getSupportFragmentManager();
        if (!fManager.getFragments().isEmpty()) {
            //取得所有子类页面（重建时FragmentManager已恢复的页面继续使用）
            fragmentMessage = (FragmentMessage) fManager.findFragmentByTag("0");
            fragmentSearch = (FragmentSearch) fManager.findFragmentByTag("1");
            fragmentPublish = (FragmentPublish) fManager.findFragmentByTag("2");
            fragmentOrder = (FragmentOrder) fManager.findFragmentByTag("3");
            fragmentPerson = (FragmentPerson) fManager.findFragmentByTag("4");
        }
        // A new fragment is made only where none was restored, so a recreated activity does not
        // stack a duplicate over the restored one.
        if (fragmentMessage == null) fragmentMessage = new FragmentMessage();
        if (fragmentSearch == null) fragmentSearch = new FragmentSearch();
        if (fragmentPublish == null) fragmentPublish = new FragmentPublish();
        if (fragmentOrder == null) fragmentOrder = new FragmentOrder();
        if (fragmentPerson == null) fragmentPerson = new FragmentPerson();
        //加入到页面数组一次管理
        fragments.add(fragmentMessage);
        fragments.add(fragmentSearch);
        fragments.add(fragmentPublish);
        fragments.add(fragmentOrder);
        fragments.add(fragmentPerson);
        tabAdapter = new FragmentTabAdapter(getActionBarActivityContext(), fragments, R.id.tab_content, rg_home_bootom);
        // The receiver registered here is unregistered in onDestroy.
        BroadcastAPI.getInstance().onMessageCount(receiver);
        new UpdateManager(this).checkUpdate();
    }

    @Override
    protected void initEvent() {
        tabAdapter.setOnRgsExtraCheckedChangedListener(checkedChangedListener);
        fragmentMessage.setOnLookOrderMessageListener(onLookOrderMessageListener);
        fragmentPerson.setOnClickOrderListener(this);
        //初始化推送和聊天
        if (serviceBinder == null) {
            PushSDKHelper.getInstance().initPushSDK();
            ChattingTool.getInstance().loginEMSDK();
        } else {
            serviceBinder.login();
        }

    }

    /**
     * Runs after the adapter has handled a tab change, then restyles the tabs so only the checked
     * one looks pressed.
     */
    private FragmentTabAdapter.OnRgsExtraCheckedChangedListener checkedChangedListener = new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

        @Override
        public void OnRgsExtraCheckedChanged(TabRadioGroup radioGroup, int checkedId, int index) {
            super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
            // Resetting all five tabs first means the tab that was pressed before goes back to its
            // normal icon and color.
            setRadioButtonIcon();
            int drawableid = -1;
            switch (checkedId) {
                case R.id.rb_message:
                    ConfigUtil.isClickedMessage = true;
                    drawableid = R.mipmap.icon_tab_message_pressed;
                    break;
                case R.id.rb_search:
                    ConfigUtil.isClickedSearch = true;
                    drawableid = R.mipmap.icon_tab_search_pressed;
                    break;
                case R.id.rb_publish:
                    ConfigUtil.isClickedPublish = true;
                    drawableid = R.mipmap.icon_tab_publish_pressed;
                    break;
                case R.id.rb_order:
                    ConfigUtil.isClickedOrder = true;
                    drawableid = R.mipmap.icon_tab_order_pressed;
                    break;
                case R.id.rb_person:
                    ConfigUtil.isClickedPerson = true;
                    drawableid = R.mipmap.icon_tab_person_pressed;
                    break;
                default:
                    break;
            }
            RadioButton checkedButton = (RadioButton) findViewById(checkedId);
            // The selection is remembered so the next onResume re-selects this tab and does not
            // fall back to an earlier one.
            currPageid = checkedId;
            checkedButton.setTextColor(ViewUtil.getInstent().getColor(TabHomePage.this, R.color.tabbar_background));
            setClickChRadioButtonIcon(checkedButton, drawableid);
        }

    };
    /**
     * Shows the order message count in the message tab badge. For example, 0 or less hides the
     * badge, 7 shows "7", and 150 is capped to "99+". A missing extra counts as 0.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int messageCount = intent.getIntExtra("ORDER_MESSAGE_COUNT", 0);
            if (messageCount <= 0) {
                tv_rb_message_count.setVisibility(View.GONE);
            } else {
                tv_rb_message_count.setVisibility(View.VISIBLE);
                if (messageCount > 99) {
                    tv_rb_message_count.setText("99+");
                } else {
                    // The count is turned into a string because setText with an int would treat it
                    // as a resource id.
                    tv_rb_message_count.setText(messageCount + "");
                }
            }
        }
    };
    /**
     * Switches to the order tab and passes the fragment's flag to the order fragment as its
     * indexPager. Nothing happens if the adapter has not been created yet.
     */
    private FragmentMessage.OnLookOrderMessageListener onLookOrderMessageListener = new FragmentMessage.OnLookOrderMessageListener() {

        @Override
        public void OnLookOrderMessage(View v, int flag) {
            currPageid = R.id.rb_order;
            if (tabAdapter != null) {
                tabAdapter.onCheckedChanged(rg_home_bootom, currPageid);
                fragmentOrder.indexPager = flag;
            }
        }
    };

    /**
     * Clears all five ConfigUtil tab flags and gives every tab its normal icon and text color. The
     * change listener then marks the checked tab.
     */
    private void setRadioButtonIcon() {
        ConfigUtil.isClickedMessage = false;
        ConfigUtil.isClickedSearch = false;
        ConfigUtil.isClickedPublish = false;
        ConfigUtil.isClickedOrder = false;
        ConfigUtil.isClickedPerson = false;
        setClickChRadioButtonIcon(rb_message, R.mipmap.icon_tab_message_nomal);
        setClickChRadioButtonIcon(rb_search, R.mipmap.icon_tab_search_nomal);
        setClickChRadioButtonIcon(rb_publish, R.mipmap.icon_tab_publish_nomal);
        setClickChRadioButtonIcon(rb_order, R.mipmap.icon_tab_order_nomal);
        setClickChRadioButtonIcon(rb_person, R.mipmap.icon_tab_person_nomal);
        rb_message.setTextColor(ViewUtil.getInstent().getColor(this, R.color.tab_text_background));
        rb_search.setTextColor(ViewUtil.getInstent().getColor(this, R.color.tab_text_background));
        rb_publish.setTextColor(ViewUtil.getInstent().getColor(this, R.color.tab_text_background));
        rb_order.setTextColor(ViewUtil.getInstent().getColor(this, R.color.tab_text_background));
        rb_person.setTextColor(ViewUtil.getInstent().getColor(this, R.color.tab_text_background));
    }


    private void setClickChRadioButtonIcon(TextView textview, int drawableid) {
        // Sets the icon as the second of four compound drawable slots on the button, at 60 by 60.
        BitmapUtils.getInstance().setCompoundDrawables(textview, null, getResources().getDrawable(drawableid), null, null, 60, 60, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored index of 0 or more is a one-time request. The key is removed so it applies only
        // once, and only index 2 (the publish fragment) changes the tab. For example, a value of 2
        // selects rb_publish, while the default of -1 skips this block.
        int index = (Integer) PreferencesUtils.get(this, "ToSwitchPublishTab", -1);
        if (index >= 0) {
            PreferencesUtils.remove(this, "ToSwitchPublishTab");
            Fragment fragment = fragments.get(index);
            if (fragment == fragmentPublish) {
                currPageid = R.id.rb_publish;
            }
        }
        if (tabAdapter != null) {
            // The adapter is told the current tab on every resume, so returning from another
            // screen shows the recorded tab.
            tabAdapter.onCheckedChanged(rg_home_bootom, currPageid);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first press of the back key is handled, so holding it down does not open
        // several dialogs. Returning true stops the default back behavior, and the activity
        // finishes only when the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            new AlertDialog.Builder(this).setTitle("退出").setMessage("确定退出？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TabHomePage.this.finish();
                }
            }).setNegativeButton("取消", null).show();
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending for this activity so their callbacks do not reach a
        // destroyed screen.
        BasicRequestOperaction.getInstance().onCancelTask(this);
        BroadcastAPI.getInstance().unRegisterReceiver(receiver);
        // This mirrors initEvent: log out through the binder if one exists, otherwise stop the
        // push SDK.
        if (serviceBinder != null) {
            serviceBinder.logout();
        } else {
            PushSDKHelper.getInstance().stopPushSDK();
        }
    }

    @Override
    public void OnClickOrder() {
        currPageid = R.id.rb_order;
        if (tabAdapter != null) {
            tabAdapter.onCheckedChanged(rg_home_bootom, currPageid);
        }
    }
}
