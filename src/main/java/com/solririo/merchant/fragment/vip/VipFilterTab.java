/*
 * Contract for the filter headers that the member list fragment attaches and reloads.
 */
package com.solririo.merchant.fragment.vip;

import android.view.View;

public interface VipFilterTab {

    void loadData();

    /**
     * Called before loadData; it binds the tab to the fragment and inflates its header.
     */
    void attach(View state_head, VipListFragment fragment);
}
