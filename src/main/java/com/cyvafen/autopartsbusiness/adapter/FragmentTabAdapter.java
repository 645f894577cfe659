/*
 * Switches the one visible fragment in a container when a radio button of the tab group is
 * checked. The constructor marks fragments the FragmentManager has already restored, then
 * registers itself as the group's check listener. onCheckedChanged turns the checked id into a
 * position among the RadioButton children. showTab then builds one transaction that adds or shows
 * the fragment at that position and hides every other fragment already added. The added set is
 * shared by both steps and tracks what has been committed or queued.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvafen.autopartsbusiness.widght.TabRadioGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 首页底部Tab切换：第i个RadioButton对应第i个Fragment，Fragment以tag "i" 加入容器，
 * 同一时间只显示一个，其余隐藏
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    /**
     * Indexed like the RadioButtons: fragment i belongs to the i-th RadioButton child of the
     * group.
     */
    private List<Fragment> fragments;
    private TabRadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;
    private Set<Fragment> added = new HashSet<Fragment>();

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, TabRadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        //重建时FragmentManager已恢复的Fragment已在容器中
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                added.add(fragment);
            }
        }
        // This only registers the listener, so no tab is shown until a check callback arrives or
        // onCheckedChanged is called directly.
        rgs.setOnCheckedChangeListener(this);
    }

    /**
     * 选中checkedId对应的Tab；由RadioGroup回调，也可直接调用来切换Tab
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (radioGroup.getCheckedRadioButtonId() != checkedId) {
            // check()会再次回调本方法
            radioGroup.check(checkedId);
            return;
        }
        // index counts RadioButton children only, so other views between them don't shift it: with
        // children [button A, divider, button B], checking B gives index 1. An id that matches no
        // button, such as -1 after the check is cleared, shows nothing.
        int index = 0;
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == checkedId) {
                    showTab(index);
                    if (onRgsExtraCheckedChangedListener != null) {
                        onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(rgs, checkedId, index);
                    }
                    return;
                }
                index++;
            }
        }
    }

    /**
     * 显示第index个Fragment，未加入的先加入容器；异步提交，调用者在切换后设置的参数（如
     * FragmentOrder.indexPager）在该Fragment的lazyLoad前已生效。RadioGroup.check()会回调两次，
     * 第二次时加入尚未执行，所以已加入的Fragment记在added里而不看isAdded()
     */
    private void showTab(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (added.add(fragment)) {
                    ft.add(fragmentContentId, fragment, String.valueOf(i));
                } else {
                    ft.show(fragment);
                }
            } else if (added.contains(fragment)) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Holds one listener: a later call replaces it, and null turns the extra callback off.
     */
    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * Tab切换后的额外回调，子类覆盖时可调用super
     */
    public static class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(TabRadioGroup radioGroup, int checkedId, int index) {
        }
    }
}
