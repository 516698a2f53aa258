/*
 * Base ListView adapter that holds its items in a list and inflates every row from one layout id
 * through AdapterViewHolder. getView gets or reuses a holder, records the position and passes the
 * item to the subclass's bindHolder. Each mutator changes the list and then calls
 * notifyDataSetChanged, so the list view refreshes. It also offers toast and activity-start
 * helpers that use the stored context.
 */
package com.solririo.merchant.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.solririo.merchant.ui.CustomToast;
import com.solririo.merchant.util.AdapterViewHolder;
import com.solririo.merchant.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLayoutAdapter<T> extends BaseAdapter {

    protected Bundle extras;
    protected List<T> data;
    protected Context context;
    protected LayoutInflater inflater;
    protected int position;
    protected int layoutId;

    public BaseLayoutAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    /**
     * A null list becomes an empty ArrayList, so getCount and the mutators never meet null; a
     * non-null list is stored by reference, so changes made through the adapter also show in the
     * caller's list.
     */
    public BaseLayoutAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.data = items;
        if (this.data == null) {
            this.data = new ArrayList<T>();
        }
        this.extras = new Bundle();
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterViewHolder holder = createHolder(position, convertView, parent);
        // Holds only the position most recently passed to getView, so it is reliable inside
        // bindHolder but not afterwards.
        this.position = position;
        bindHolder(holder, getItem(position), position);
        return holder.getView();
    }

    private AdapterViewHolder createHolder(int position, View convertView, ViewGroup parent) {
        // Reusing convertView is left to AdapterViewHolder.obtain, which also receives the layout
        // id to inflate.
        return AdapterViewHolder.obtain(context, convertView, parent, layoutId, position);
    }

    public abstract void bindHolder(AdapterViewHolder holder, T item, int position);

    public void addItem(T item) {
        this.data.add(item);
        notifyDataSetChanged();
    }

    public void addFirst(T item) {
        this.data.add(0, item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        // Null or empty input still triggers a refresh; replaceAll relies on this, so
        // replaceAll(null) clears the list and updates the view.
        if (CollectionUtils.isEmpty(items)) {
            notifyDataSetChanged();
        } else {
            this.data.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void replaceAll(List<T> items) {
        this.data.clear();
        addItems(items);
    }

    public void setData(List<T> items) {
        replaceAll(items);
    }

    public void setItems(List<T> items) {
        replaceAll(items);
    }

    public void removeItem(T item) {
        // Null is ignored, and List.remove drops only the first element that equals item.
        if (item != null) {
            data.remove(item);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        this.data.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearItems();
    }

    public List<T> getData() {
        return this.data;
    }

    public List<T> getItems() {
        return this.data;
    }

    protected void showMessage(String message) {
        CustomToast.showCenter(context, message);
    }

    protected void showToast(String message) {
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * When isFinish is true, context must be an Activity because it is cast before finish is
     * called; null extras simply adds nothing to the intent.
     */
    public void startActivity(Class<? extends Activity> clazz, boolean isFinish,
                              Bundle extras) {
        Intent intent = new Intent(this.context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        this.context.startActivity(intent);
        if (isFinish) {
            ((Activity) this.context).finish();
        }
    }



}
