/*
 * Holds the item list, context and inflater for swipe-list adapters and answers count, item and id
 * lookups from that list, leaving row creation to subclasses.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for swipe list items.
 */
public abstract class BaseSwipeListAdapter<E> extends BaseSwipeAdapter {
    List<E> items = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    BaseSwipeListAdapter(Context mContext, List<E> datas) {
        context = mContext;
        items = datas;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }


}
