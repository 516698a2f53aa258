/*
 * Wraps a row view and caches its child views by id in a SparseArray, so repeated binds of the
 * same holder avoid repeated findViewById calls. The setter helpers return the holder, so calls
 * can be chained.
 */
package com.solririo.merchant.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View rootView;
    private SparseArray<View> views;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        views = new SparseArray<>();
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller; an id that is not found caches null, which views.get treats as absent, so the
     * lookup runs again next time.
     */
    public <T extends View> T findView(int id) {
        View childView = views.get(id);
        if (childView == null) {
            childView = rootView.findViewById(id);
            views.put(id, childView);
        }
        return (T) childView;
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    public BaseViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = findView(id);
        view.setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setText(int id, String text) {
        TextView textView = findView(id);
        textView.setText(text);
        return this;
    }

    public BaseViewHolder setVisible(int id, boolean isVisible) {
        View view = findView(id);
        // false gives GONE rather than INVISIBLE, so the hidden view takes no space.
        view.setVisibility(isVisible ?  View.VISIBLE : View.GONE);
        return this;
    }
}
