/*
 * Staff management screen with three tabs, each backed by a fragment placed in one container. The
 * middle staff tab is selected and shown first. The edit button's text and its integer tag, 0 for
 * browsing and 1 for editing, toggle together. Each change is passed on through setEditable. Any
 * tab switch forces edit mode off, and the button is hidden on the first (position) tab.
 */
package com.solririo.merchant.activity.staffmanage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.fragment.staff.EditModeListener;
import com.solririo.merchant.fragment.staff.StaffManageFragment;
import com.solririo.merchant.fragment.staff.StaffPositionFragment;
import com.solririo.merchant.fragment.staff.StaffQuitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工管理
 */

public class StaffManageActvity extends BaseActivity2 implements TabLayout.OnTabSelectedListener{


    private TabLayout tabLayout;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager2;
    private Fragment currentFragment2;
    private TextView editButton;
    private RelativeLayout backLayout2;

    /**
     * Reads the tag as the current mode. Tag 0 becomes editing, with text "完成" and tag 1, and any
     * other tag becomes browsing, with "编辑" and tag 0. setEditable receives the new mode.
     */
    private void toggleEditMode(){
        boolean editing = (int) editButton.getTag() == 0;
        editButton.setText(editing ? "完成" : "编辑");
        editButton.setTag(editing ? 1 : 0);
        setEditable(editing);
    }

    /**
     * Only fragments implementing EditModeListener hear about the change; any other fragment
     * ignores the toggle.
     */
    public void setEditable(boolean editable) {
        if (currentFragment instanceof EditModeListener) {
            ((EditModeListener) currentFragment).onEditModeChanged(editable);
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.btn_red:
                toggleEditMode();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_manage_actvity);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Setting tag 1 before toggling always lands in browsing mode: editing is computed as 1 == 0,
     * false, so the text resets to "编辑", the tag to 0 and setEditable(false) is called.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showFragment(tab.getPosition());
        editButton.setTag(1);
        toggleEditMode();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * The fragment manager is fetched lazily on first use. The edit button is hidden only for
     * position 0.
     */
    public void showFragment(int position) {
        if (fragmentManager2 == null) {
            fragmentManager2 = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
        currentFragment2 = fragments.get(position);
        fragmentTransaction.replace(R.id.fl_staff_container, currentFragment2);
        fragmentTransaction.commit();
        editButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        titleView3.setVisibility(View.GONE);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        backLayout2 = (RelativeLayout) findViewById(R.id.rl_back);
        editButton = (TextView) findViewById(R.id.btn_red);
        // Gives toggleEditMode its starting mode; without an Integer tag the cast in
        // toggleEditMode would fail on the first tap.
        editButton.setTag(0);
        backLayout2.setOnClickListener(this);
        editButton.setOnClickListener(this);
        fragments = new ArrayList<>();
        fragments.add(StaffPositionFragment.newInstance("职级管理"));
        fragments.add(StaffManageFragment.newInstance("员工管理"));
        fragments.add(StaffQuitFragment.newInstance("离职员工"));
        // Tab titles come from each fragment's "title" argument, and tab index matches the
        // fragments list index that showFragment uses.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == 1) {
                tabLayout.addTab(tabLayout.newTab().setText(fragment.getArguments().getString("title")), true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(fragment.getArguments().getString("title")));
            }
        }
        // The listener is attached after the tabs are added, so selecting tab 1 while adding it
        // does not call showFragment. The explicit showFragment(1) below shows that fragment.
        tabLayout.addOnTabSelectedListener(this);
        showFragment(1);
    }
}
