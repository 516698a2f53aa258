/*
 * View holder for adapter rows: obtain inflates the layout only when there is no view to recycle
 * and stores the holder as that view's tag, and for a recycled view returns the holder from its
 * tag. findView caches child lookups by id, and the setters return the holder so calls can be
 * chained.
 */
package com.solririo.merchant.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AdapterViewHolder {

    private View convertView;
    private int position;
    private final SparseArray<View> views;

    private AdapterViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // attachToRoot is false, so the parent's layout params apply but the adapter, not the
        // inflater, adds the row.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static AdapterViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        AdapterViewHolder holder;
        if (convertView == null) {
            holder = new AdapterViewHolder(context, parent, layoutId, position);
        } else {
            // A recycled view must have come from obtain, since its tag is cast to
            // AdapterViewHolder.
            holder = (AdapterViewHolder) convertView.getTag();
        }
        return holder;
    }

    public View getView() {
        return convertView;
    }

    public <T extends View> T findView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = convertView.findViewById(id);
            views.put(id, v);
        }

        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is used.
        return (T) v;
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    public AdapterViewHolder setImageResource(int id, int imgResId) {
        ((ImageView) findView(id)).setImageResource(imgResId);
        return this;
    }

    public AdapterViewHolder setText(int viewId, CharSequence text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }

    public AdapterViewHolder setVisibility(int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
        return this;
    }
}
