/*
 * Base RecyclerView adapter that inflates rows from a layout chosen by view type and binds them
 * through BaseViewHolder. onCreateViewHolder inflates a row and registers the adapter itself as
 * the row's click listener. onBindViewHolder stores the position as the row's tag and calls
 * bindItem; onClick reads that tag back and passes it to the OnItemClickListener, so a click
 * reports correctly only after the row has been bound. Every mutator refreshes with
 * notifyDataSetChanged.
 */
package com.solririo.merchant.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solririo.merchant.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHolderAdapter<T> extends RecyclerView.Adapter
        implements View.OnClickListener {
    protected Context context;
    protected List<T> items;
    private OnItemClickListener itemClickListener = null;

    public BaseHolderAdapter(Context context) {
        this(context, null);
    }

    /**
     * A null list becomes an empty ArrayList; a non-null list is stored by reference, so the
     * adapter and the caller share it.
     */
    public BaseHolderAdapter(Context context, List<T> items) {
        this.context = context;

        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    /////////////////////////////////////////
    //子类扩展
    protected abstract int getItemLayout(int viewType);

    //绑定数据
    public abstract void bindItem(BaseViewHolder holder, T model, int position);
    /////////////////////////////////////////

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself; only the root view
        // gets the click listener, not its children.
        View view = LayoutInflater.from(context).inflate(getItemLayout(viewType), parent, false);
        view.setOnClickListener(this);
        return new BaseViewHolder(context, view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected Context getContext() {
        return context;
    }

    public boolean isEmpty() {
        return this.items.size() <= 0;
    }

    public void addItems(List<T> items) {
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Accepts null or empty input and then only clears; replaceItems passes its argument straight
     * to addAll, so it must not be given null.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    public void addData(List<T> items) {
        addItems(items);
    }

    public void addData(T item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return this.items;
    }

    public T getItem(int position) {

        // Out-of-range positions, including negative ones, return null instead of throwing.
        if (position >= 0 && position < getItemCount()) {
            return this.items.get(position);
        } else {
            return null;
        }
    }

    public T getItemAt(int position) {
        return getItem(position);
    }

    public void removeItem(T item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void bindItemAt(BaseViewHolder holder, int position) {
        try {
            // The tag is set before binding, so onClick has a position even if bindItem throws; a
            // position past the end of the list binds with a null model, so bindItem must accept
            // null.
            holder.itemView.setTag(position);
            if(position < this.items.size()){
                bindItem(holder, this.items.get(position), position);
            }
            else{
                bindItem(holder, null, position);
            }
        } catch (Exception e) {
            // Exceptions from bindItem are printed and not rethrown, which can leave a row only
            // partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemAt((BaseViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is cast to int, so this depends on bindItemAt having set an Integer tag on
            // the root view.
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
