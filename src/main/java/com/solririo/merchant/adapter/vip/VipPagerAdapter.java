package com.solririo.merchant.adapter.vip;

import android.support.v4.app.p;
import android.support.v4.app.u;
import android.support.v4.app.y;

import java.util.List;

public class VipPagerAdapter extends y {
    private List<p> fragments;

    public VipPagerAdapter(u fm, List<p> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public p a(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) fragments.get(position).getArguments().get("title");
    }
}
