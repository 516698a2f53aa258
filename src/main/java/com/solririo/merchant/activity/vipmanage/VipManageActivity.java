/*
 * Hosts member lists as four VipListFragment tabs in a ViewPager linked to a TabLayout, plus a
 * right title button that opens AddVipActivity. The current tab index is handed to AddVipActivity
 * as curretPosition. After a successful registration, AddVipActivity posts that index back in a
 * LevelHolder event.
 */
package com.solririo.merchant.activity.vipmanage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.vip.VipPagerAdapter;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.fragment.vip.VipListFragment;

import java.util.ArrayList;
import java.util.List;

public class VipManageActivity extends BaseActivity2 {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private VipPagerAdapter pagerAdapter;

    private void initViews(){
        setTitleText("会员信息");
        setRightButton("添加",0);
        Drawable drawable= getResources().getDrawable(R.drawable.manage_add_gray);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first. Without this the icon would have empty bounds and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightText2.setCompoundDrawables(drawable,null,null,null);
        tabLayout = (TabLayout) findViewById(R.id.tb_vip);
        viewPager = (ViewPager) findViewById(R.id.vp_vip);
        List<Fragment> list = new ArrayList<>();
        // Each fragment gets a tab title and an index from 0 to 3. The index is what the ViewPager
        // reports as the current item.
        list.add(VipListFragment.newInstance("会员来源", 0));
        list.add(VipListFragment.newInstance("会员等级", 1));
        list.add(VipListFragment.newInstance("注册时间", 2));
        list.add(VipListFragment.newInstance("搜索会员", 3));

        pagerAdapter = new VipPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 4 keeps all four pages in memory, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){

        }
    }

    @Override
    protected void onRightClick() {
        Bundle bundle = new Bundle();
        // The key spelling must match what AddVipActivity reads when it posts its LevelHolder.
        bundle.putInt("curretPosition",viewPager.getCurrentItem());
        openActivity(AddVipActivity.class,false,bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_manage);
        initViews();
    }
}
